/*
 * Tutorial steps the tutor reports through TutorActions.
 */
package com.talbevan.clicker.logic;

public enum TutorState {
    START,
    FIRST_HERO,
    SECOND_LEVEL,
    SECOND_HERO,
    BOSS,
    UPGRADE,
    MAGIC,
    DPS_TABLE,
    DPS_TABLE2,
    BOSS_FAIL,
    ASK_RATE
}
