/*
 * Reports a click as limited once more than five arrive within a 100 ms window; a later click
 * starts a new window.
 */
package com.talbevan.clicker.logic;

public class ClickRateLimiter {
    long windowStart = System.currentTimeMillis();
    long clickCount = 0;

    public boolean isRateLimited() {
        long now = System.currentTimeMillis();
        if (now > windowStart + 100) {
            windowStart = now;
            clickCount = 1;
            return false;
        }
        return (++clickCount) > 5;
    }
}
