package com.talbevan.clicker.logic;

/**
 * All possible notifications.
 *
 */
public enum HintType {

    /**
     * Invoked when the game starts.
     */
    START,

    /**
     * Invoked when the first hero can be bought.
     */
    FIRST_HERO,

    /**
     * Invoked when the first level is completed.
     */
    SECOND_LEVEL,

    /**
     * Invoked when the second hero can be bought.
     */
    SECOND_HERO,

    /**
     * Invoked when player reaches the first boss.
     */
    BOSS,

    /**
     * Invoked when hero upgrade become available.
     */
    UPGRADE,

    /**
     * Invoked when magic spell become available.
     */
    MAGIC,

    /**
     * These constants have no sender in TutorialTracker.
     */
    DPS_TABLE,

    DPS_TABLE2,

    /**
     * Invoked once when the boss fight fails.
     */
    BOSS_FAIL,

    ASK_RATE,


    VERSION_UPDATE,

    /**
     * Invoked on odd levels starting from the third.
     */
    ASK_ALARM,

    /**
     * No sender in TutorialTracker either.
     */
    ASK_FB_LIKE,

    VERSION_UPDATE_CLOUD
}
