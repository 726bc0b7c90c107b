package com.talbevan.clicker.logic;

public enum UpgradeStatus {

    PURCHASED,

    /**
     * Upgrade available to buy for hero level.
     */
    BUY_ENABLED,

    /**
     * Upgrade allowed for level but levelled enabled later.
     */
    LEVEL_ENABLED,

    DISABLED,

}
