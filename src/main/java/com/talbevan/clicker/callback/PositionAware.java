package com.talbevan.clicker.callback;

/**
 * Told when the on-screen keyboard changes, so it can move itself clear of it.
 */
public interface PositionAware {
    /**
     * Also called when the keyboard hides, with visible false.
     */
    void onKeyboardChanged(int height, boolean visible, int type);
}
