package com.talbevan.clicker;

/**
 * Why a VK request failed, as reported to an ErrorListener.
 */
public enum ErrorType2 {
    MANY_REQUESTS_PER_SECONDS,
    MANY_MESSAGES,
    WALL_CLOSED,
    REQUESTS_CLOSED,
    /**
     * Any failure that the other values do not name.
     */
    UNKNOWN
}
