package com.talbevan.clicker.ui;

import com.talbevan.clicker.logic.achievement.Achievement;

/**
 * Card of a timed achievement that is not complete yet. Its progress text ends with the time left
 * in the current window, so the card refreshes itself while it is shown.
 */
public class ShopItemLocked extends UpgradeCard {

    public ShopItemLocked(Achievement data) {
        super(data);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Refreshes each frame only while this card and all its ancestors are visible.
        if (ancestorsVisible()) {
            refresh();
        }
    }
}
