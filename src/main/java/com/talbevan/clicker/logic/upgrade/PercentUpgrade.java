package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability that adds getBaseValue() percent per level; a level costs one soul more than the last.
 */
public abstract class PercentUpgrade extends Upgrade {
    @Override
    public long getCost() {
        // Cost of the next level: at level 0 it is 1, at level 4 it is 5.
        return 1 + level;
    }

    @Override
    public double getMultiplierBase() {
        // Level 0 gives 1, so an unbought ability changes nothing.
        return 1 + 0.01 * getBaseValue() * level;
    }
}
