/*
 * Holds the level and the buying rules that subclasses tune through their cost, maximum and effect
 * hooks. getMultiplier and getBonus give the neutral 1 and 0 unless AncientManager is enabled.
 * tryBuy and tryUnlock both spend souls, add the cost to AncientManager energy, set the level and
 * run onPurchase.
 */
package com.talbevan.clicker.logic.upgrade;

import com.talbevan.clicker.logic.AncientManager;
import com.talbevan.clicker.logic.GameLogic;

public abstract class Upgrade {
    long level;

    public CharSequence getBonusText() {
        // Level 0 counts as 1, so the base value shows before any purchase; level 3 with base 17
        // shows "51".
        return String.valueOf((level == 0 ? 1 : level) * getBaseValue());
    }

    public abstract long getBaseValue();

    public void setLevel(long level) {
        // Clamped to the maximum, with no lower bound.
        this.level = Math.min(level, getMaxLevel());
    }

    public long getCost() {
        return 0;
    }

    public boolean canBuy(GameLogic logic) {
        // Only checks the souls bonus against the cost; tryBuy instead relies on trySpendSouls.
        return logic.getSoulsBonus() >= getCost() && !isMaxed();
    }

    public boolean tryBuy(GameLogic logic) {
        // The cost is taken before the level changes, so the energy added matches what was spent.
        long cost = getCost();

        // The maximum is checked first, so a maxed upgrade never spends souls.
        if (level < getMaxLevel() && logic.trySpendSouls(cost)) {
            AncientManager.addEnergy(cost);
            setLevel(getLevel() + 1);
            onPurchase(logic);

            return true;
        }

        return false;
    }

    public boolean tryUnlock(GameLogic logic) {
        // Uses AncientManager's gold cost, has no maximum check, and sets the level to 1 whatever
        // it was.
        long cost = AncientManager.getGoldCost();

        if (logic.trySpendSouls(cost)) {
            AncientManager.addEnergy(cost);
            setLevel(1);
            onPurchase(logic);

            return true;
        }

        return false;
    }

    protected long getNextLevel() {
        return level + 1;
    }

    protected long getNextCost() {
        // Example: level 3 gives round(4^1.5) = 8.
        return Math.round(Math.pow(level + 1, 1.5));
    }

    public void onPurchase(GameLogic logic) { }

    public long getMaxLevel() {
        // Compared as a long, so without an override the level has no practical cap.
        return Integer.MAX_VALUE;
    }

    public boolean isMaxed() {
        return level >= getMaxLevel();
    }

    public double getMultiplier() {
        if(AncientManager.isEnabled()) {
            return getMultiplierBase();
        }

        return 1;
    }

    protected double getMultiplierBase() {
        return 1;
    }

    public long getBonus() {
        if(AncientManager.isEnabled()) {
            return getBonusBase();
        }

        return 0;
    }

    protected long getBonusBase() {
        return 0;
    }

    public long getLevel() {
        return level;
    }
}
