package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the gold of a treasure monster, 50% more per level.
 */
public class MimzeeAbility extends PercentUpgrade {
    /**
     * At level 2 treasure gold is scaled by 1 + 0.01 * 50 * 2 = 2.
     */
    @Override
    public long getBaseValue() {
        return 50;
    }
}
