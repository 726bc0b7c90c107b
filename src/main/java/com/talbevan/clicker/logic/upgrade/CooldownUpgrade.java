/*
 * The multiplier falls from 1 by 0.04 per level, to 0.28 at the maximum level 18. The cost is 1 +
 * level/4 in integer division, so levels 0 to 3 cost 1 and levels 4 to 7 cost 2. Each purchase
 * calls dropAllTimers.
 */
package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.logic.GameLogic;

public class CooldownUpgrade extends Upgrade {
    @Override
    public long getBaseValue() {
        return 4;
    }

    @Override
    public void onPurchase(GameLogic logic) {
        logic.dropAllTimers();
    }

    @Override
    public long getCost() {
        return 1 + level / 4;
    }

    @Override
    public long getMaxLevel() {
        return 18;
    }

    @Override
    public double getMultiplierBase() {
        return 1 - 0.04 * level;
    }
}
