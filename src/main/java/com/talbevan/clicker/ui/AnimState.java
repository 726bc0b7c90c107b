package com.talbevan.clicker.ui;

/**
 * Monster animation states
 */
public enum AnimState {
    /**
     * Order follows the life of a monster: idle, hit, killed.
     */
    STILL,
    HIT,
    DEATH
}
