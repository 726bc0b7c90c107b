package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the gold paid for kills, 5% more per level.
 */
public class MammonAbility extends PercentUpgrade {
    /**
     * At level 10 kill gold is scaled by 1 + 0.01 * 5 * 10 = 1.5.
     */
    @Override
    public long getBaseValue() {
        return 5;
    }
}
