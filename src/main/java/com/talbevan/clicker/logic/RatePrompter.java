package com.talbevan.clicker.logic;

import com.badlogic.gdx.Gdx;
import com.talbevan.clicker.SharePost;

public class RatePrompter {
    private HintListener controller;
    private boolean active = false;

    /**
     * Fires on levels 16, 21, 26 and so on, and only while the prompter is inactive and
     * canShowRate allows it.
     */
    public void maybeAskRate(int level) {
        if (!active && canShowRate() && level > 10 && (level - 1) % 5 == 0) {
            askRate();
        }
    }

    public void setController(HintListener controller) {
        this.controller = controller;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Always false here, so maybeAskRate never prompts.
     */
    public boolean canShowRate() {
        return false;
    }

    public void askRate() {
        controller.onHint(HintType.ASK_RATE);
    }

    /**
     * Opens the game's store page, where it can be rated.
     */
    public void openStorePage() {
        Gdx.net.openURI(SharePost.appStoreUrl);
    }

    public boolean isActive() {
        return active;
    }

    public void reset() {
    }
}
