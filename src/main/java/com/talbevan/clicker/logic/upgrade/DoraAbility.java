package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales how fast the chance of a treasure monster grows, 20% more per level.
 */
public class DoraAbility extends Upgrade {
    @Override
    public long getBaseValue() {
        return 20;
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
