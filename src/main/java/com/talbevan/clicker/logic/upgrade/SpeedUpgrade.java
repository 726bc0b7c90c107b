/*
 * The multiplier falls from 1 by 0.1 per level, to 0.5 at the maximum level 5. The cost is level
 * times 10, so level 0 costs 0, and each purchase calls checkLevelAdvance.
 */
package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.logic.GameLogic;

public class SpeedUpgrade extends Upgrade {
    @Override
    public long getBaseValue() {
        return 1;
    }

    @Override
    public void onPurchase(GameLogic logic) {
        logic.checkLevelAdvance();
    }

    @Override
    public long getCost() {
        return level * 10;
    }

    @Override
    public long getMaxLevel() {
        return 5;
    }

    @Override
    public double getMultiplierBase() {
        return 1 - 0.1 * level;
    }
}
