/*
 * The multiplier falls from 1 by 0.02 per level, to 0.5 at the maximum level 25. The cost is 1 +
 * level, and each purchase calls reloadHeroes so the new discount applies.
 */
package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.logic.GameLogic;

public class DiscountUpgrade extends Upgrade {
    @Override
    public long getBaseValue() {
        return 2;
    }

    @Override
    public void onPurchase(GameLogic logic) {
        logic.reloadHeroes();
    }

    @Override
    public long getCost() {
        return 1 + level;
    }

    @Override
    public long getMaxLevel() {
        return 25;
    }

    @Override
    public double getMultiplierBase() {
        return 1 - 0.02 * level;
    }
}
