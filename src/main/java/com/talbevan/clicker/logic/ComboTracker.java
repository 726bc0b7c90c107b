/*
 * Counts a click combo. The first click after a gap of three seconds or more resets it to zero. A
 * later click within 500 ms of the previous one adds one, capped at 500, but only once the
 * previous one-second window has ended. Each change fires a BONUS_LABEL event, and checkTimeout
 * must be polled to drop the combo after three idle seconds.
 */
package com.talbevan.clicker.logic;

public class ComboTracker {
    long comboWindowEnd;
    long lastClickTime;
    long comboStartTime;
    long comboWindow = 1000;
    long minInterval = 500;
    long combo = 0;
    long resetDelay = 3000;
    GameLogic game;

    public ComboTracker(GameLogic game) {
        this.game = game;
    }

    public void onClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        lastClickTime = System.currentTimeMillis();
        if (diff < resetDelay) {
            if (System.currentTimeMillis() > comboWindowEnd && diff < minInterval) {
                combo = Math.min(combo + 1, 500);
                comboWindowEnd = System.currentTimeMillis() + comboWindow;
            } else {
                return;
            }
        } else {
            comboStartTime = System.currentTimeMillis();
            combo = 0;
        }
        game.notifyListeners(GameEvent2.BONUS_LABEL);
    }

    public long getCombo() {
        return combo;
    }

    public void checkTimeout() {
        if (combo > 0 && System.currentTimeMillis() - lastClickTime > resetDelay) {
            combo = 0;
            game.notifyListeners(GameEvent2.BONUS_LABEL);
        }
    }
}
