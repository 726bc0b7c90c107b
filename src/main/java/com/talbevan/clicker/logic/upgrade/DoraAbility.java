package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales how fast the chance of a treasure monster grows, 20% more per level.
 */
public class DoraAbility extends PercentUpgrade {
    /**
     * At level 5 the growth is scaled by 1 + 0.01 * 20 * 5 = 2.
     */
    @Override
    public long getBaseValue() {
        return 20;
    }
}
