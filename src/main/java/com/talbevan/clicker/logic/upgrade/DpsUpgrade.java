/*
 * The multiplier grows by 0.25 per level with no cap below Integer.MAX_VALUE, and the cost equals
 * the next level. A purchase recalculates stats on ClickerGame.instance.logic, not on the logic
 * argument, then notifies DPS listeners.
 */
package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.GameEvent2;

public class DpsUpgrade extends Upgrade {
    @Override
    public long getBaseValue() {
        return 25;
    }

    @Override
    public void onPurchase(GameLogic logic) {
        ClickerGame.instance.logic.recalcStats();
        ClickerGame.instance.logic.notifyListeners(GameEvent2.DPS);
    }

    @Override
    public long getCost() {
        return getNextLevel();
    }

    @Override
    public double getMultiplierBase() {
        return 1 + level * 0.25;
    }
}
