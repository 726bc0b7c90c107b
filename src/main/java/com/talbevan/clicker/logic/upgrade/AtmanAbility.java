package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the chance of a primal boss, 25% more per level.
 */
public class AtmanAbility extends Upgrade {
    @Override
    public long getBaseValue() {
        return 25;
    }

    @Override
    public long getCost() {
        return 1 + level;
    }

    @Override
    public double getMultiplierBase() {
        return 1 + 0.01 * getBaseValue() * level;
    }
}
