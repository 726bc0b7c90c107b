package com.talbevan.clicker.logic.upgrade;

/**
 * Ancient ability: scales the gold the Kleptos boost pays per click, 30% more per level.
 */
public class PlutoAbility extends PercentUpgrade {
    /**
     * At level 3 Kleptos gold is scaled by 1 + 0.01 * 30 * 3 = 1.9.
     */
    @Override
    public long getBaseValue() {
        return 30;
    }
}
