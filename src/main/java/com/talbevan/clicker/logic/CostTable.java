/*
 * Precomputes two one-based cost tables up to maxLevel. Base costs grow geometrically by
 * baseGrowth, add a linear stepBase term, and get a stepGrowth boost every fifth level; scaled
 * costs are those bases times rewardRatio. Both getters rebuild the tables when asked for a level
 * beyond maxLevel.
 */
package com.talbevan.clicker.logic;

public class CostTable {
    public int maxLevel = 200;
    BigNumber stepBase = new BigNumber("8");
    double baseGrowth = 1.57;
    double stepGrowth = 10;
    double rewardRatio = 0.07407407407407407;
    BigNumber[] bases, values;

    private boolean isStepLevel(int level) {
        return level % 5 == 0;
    }

    /**
     * buildBase must run before buildCost, because buildCost reads bases.
     */
    public CostTable(int maxLevel) {
        this.maxLevel = maxLevel;
        buildBase();
        buildCost();
    }

    /**
     * The scaled cost is the base times rewardRatio, rounded up.
     */
    private void buildCost() {
        values = new BigNumber[maxLevel];
        for (int i = 0; i < maxLevel; i++) {
            values[i] = new BigNumber(bases[i]);
            values[i].multiply(rewardRatio);
            values[i].mantissa = Math.ceil(values[i].mantissa);
            values[i].normalize();
        }
    }

    private void buildBase() {
        bases = new BigNumber[maxLevel];
        BigNumber current = new BigNumber("10");
        BigNumber currentStepGrowth = new BigNumber("0");
        // Entry i is current plus i times stepBase, times stepGrowth when i+1 is a multiple of
        // five, with the mantissa rounded up; e.g. level 5 is (10·1.57^4 + 32)·10, about 927.6
        // before rounding.
        for (int i = 0; i < maxLevel; i++) {
            bases[i] = new BigNumber(current);
            bases[i].add(currentStepGrowth);
            if (isStepLevel(i+1)) {
                bases[i].multiply(stepGrowth);
            }
            bases[i].mantissa = Math.ceil(bases[i].mantissa);
            bases[i].normalize();
            current.multiply(baseGrowth);
            currentStepGrowth.add(stepBase);
        }
    }

    private void resize(int newMaxLevel) {
        maxLevel = newMaxLevel;
        buildBase();
        buildCost();
    }

    /**
     * level is one-based; a larger level rebuilds both arrays at exactly that size, and level 0 or
     * less indexes out of bounds.
     */
    public BigNumber getBaseCost(int level) {
        if (level > maxLevel) {
            resize(level);
        }
        return bases[level - 1];
    }

    public BigNumber getScaledCost(int level) {
        if (level > maxLevel) {
            resize(level);
        }
        return values[level - 1];
    }
}
