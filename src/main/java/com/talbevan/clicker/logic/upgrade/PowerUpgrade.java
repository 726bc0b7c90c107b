/*
 * Adds a flat bonus of 6 per level. The cost is round((1 + level)^1.5): level 0 costs 1, level 1
 * costs 3 and level 3 costs 8.
 */
package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.logic.GameLogic;

public class PowerUpgrade extends Upgrade {
    @Override
    public long getBaseValue() {
        return 6;
    }

    @Override
    public void onPurchase(GameLogic logic) {
    }

    @Override
    public long getCost() {
        return Math.round(Math.pow(1 + level, 1.5));
    }

    @Override
    public long getBonusBase() {
        return 6 * level;
    }
}
