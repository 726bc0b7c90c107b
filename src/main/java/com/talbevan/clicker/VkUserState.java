package com.talbevan.clicker;

/**
 * A friend's place in the wall-post round: idle, picked, or queued for posting.
 */
public enum VkUserState {
    /**
     * Idle: the friend takes no part in the current round.
     */
    NONE,
    SELECT,
    POST
}
