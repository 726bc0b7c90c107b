/*
 * Kinds of game-state change delivered to GameEventListener2.onEvent, such as score, kills and DPS
 * updates.
 */
package com.talbevan.clicker.logic;

public enum GameEvent2 {
    SCORE,
    HEROES,
    LEVEL,
    LEVEL_UP,
    LEVEL_OPEN,
    KILL,
    ENABLE_HERO,
    HIT,
    BOSS_FAIL,
    GOLD,
    DPS,
    BUY_NEW_HERO,
    ACHIEVEMENT,
    NEW_WORLD_BUTTON,
    BONUS_LABEL,
    SELECT_LEVEL,
    HEARTS,
    ADDED_SOULS_COUNT;
}
