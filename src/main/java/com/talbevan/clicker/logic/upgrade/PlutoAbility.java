package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the gold the Kleptos boost pays per click, 30% more per level.
 */
public class PlutoAbility extends Upgrade {
    @Override
    public long getBaseValue() {
        return 30;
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
