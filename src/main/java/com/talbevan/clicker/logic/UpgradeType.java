/*
 * Kinds of upgrade effect; UNLOCK_SKILL ties an upgrade to a magic id.
 */
package com.talbevan.clicker.logic;

public enum UpgradeType {
    DAMAGE,
    CLICK_BY_TOTAL_DPS,
    DPS_OF_ALL_HEROES,
    UNLOCK_SKILL,
    CRITICAL_CHANCE,
    CRITICAL_DAMAGE,
    GOLD_FOUND,
    UNIVERSE
}
