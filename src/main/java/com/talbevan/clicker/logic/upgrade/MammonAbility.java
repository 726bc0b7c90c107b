package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the gold paid for kills, 5% more per level.
 */
public class MammonAbility extends Upgrade {
    @Override
    public long getBaseValue() {
        return 5;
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
