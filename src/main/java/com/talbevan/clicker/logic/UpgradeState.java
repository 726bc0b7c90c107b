/*
 * Purchase status of an upgrade; Tutor checks it for BUY_ENABLED.
 */
package com.talbevan.clicker.logic;

public enum UpgradeState {
    PURCHASED,
    BUY_ENABLED,
    LEVEL_ENABLED,
    DISABLED

}
