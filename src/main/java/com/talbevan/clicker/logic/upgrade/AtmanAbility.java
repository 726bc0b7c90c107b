package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the chance of a primal boss, 25% more per level.
 */
public class AtmanAbility extends PercentUpgrade {
    /**
     * At level 4 the chance is scaled by 1 + 0.01 * 25 * 4 = 2.
     */
    @Override
    public long getBaseValue() {
        return 25;
    }
}
