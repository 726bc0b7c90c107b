package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the gold of a treasure monster, 50% more per level.
 */
public class MimzeeAbility extends Upgrade {
    @Override
    public long getBaseValue() {
        return 50;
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
