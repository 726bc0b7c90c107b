package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.logic.GameLogic;

/**
 * An abstract base whose bonus equals its level, capped at 60. The cost is 1 + level/4 in integer
 * division, and each purchase calls resetAllTimers.
 */
public abstract class SlowGrowthUpgrade extends Upgrade {
    @Override
    public long getBaseValue() {
        return 1;
    }

    @Override
    public void onPurchase(GameLogic logic) {
        logic.resetAllTimers();
    }

    @Override
    public long getCost() {
        return 1 + level / 4;
    }

    @Override
    public long getMaxLevel() {
        return 60;
    }

    @Override
    public long getBonusBase() {
        return level;
    }
}
