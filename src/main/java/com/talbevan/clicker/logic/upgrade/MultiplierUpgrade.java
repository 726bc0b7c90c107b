/*
 * The multiplier grows by 0.17 per level, so level 3 gives 1.51. The cost is 1 + level, and a
 * purchase has no side effect.
 */
package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.logic.GameLogic;

public class MultiplierUpgrade extends Upgrade {
    @Override
    public long getBaseValue() {
        return 17;
    }

    @Override
    public void onPurchase(GameLogic logic) {
    }

    @Override
    public long getCost() {
        return 1 + level;
    }

    @Override
    public double getMultiplierBase() {
        return 1 + 0.17 * level;
    }
}
