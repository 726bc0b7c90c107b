/*
 * Precomputes monster hit points and gold rewards per level into two parallel arrays. Gold is
 * derived from hp, so the hp table must be built first. A lookup past the current size rebuilds
 * both tables up to the requested level.
 */
package com.talbevan.clicker.logic;

public class MonsterTable {
    public int maxLevel = 200;

    /**
     * Field initializers such as hpGrowth run before this body, so the generators already see
     * their values.
     */
    public MonsterTable(int maxLevel) {
        this.maxLevel = maxLevel;
        generateHpTable();
        generateGoldTable();
    }

    private void generateGoldTable() {
        goldArray = new BigNumber[maxLevel];
        for (int level = 0; level < maxLevel; level++) {
            goldArray[level] = new BigNumber(hpArray[level]);
            goldArray[level].multiply(goldMultiplier);
            goldArray[level].ceil();
            goldArray[level].normalize();
        }
    }

    private void generateHpTable() {
        hpArray = new BigNumber[maxLevel];
        BigNumber hp = new BigNumber("10");
        BigNumber add = new BigNumber("0");
        // Hp grows geometrically by 1.6 plus a linear term that rises by 10 per level: level 1
        // gets 10, and level 2 gets 16 + 10 = 26.
        for (int level = 0; level < maxLevel; level++) {
            hpArray[level] = new BigNumber(hp);
            hpArray[level].add(add);
            // The loop index is 0-based, so every fifth 1-based level (5, 10, …) gets ten times
            // the hp.
            if (isBoss(level + 1)) {
                hpArray[level].multiply(bossMultiplier);
            }
            hpArray[level].ceil();
            hpArray[level].normalize();
            hp.multiply(hpGrowth);
            add.add(ten);
        }
    }

    BigNumber ten = new BigNumber("10");
    double hpGrowth = 1.6;
    double bossMultiplier = 10.0;
    double goldMultiplier = 1.0 / 15.0;
    BigNumber[] hpArray;
    BigNumber[] goldArray;

    private boolean isBoss(int level) {
        return level % 5 == 0;
    }

    /**
     * Level is 1-based; 0 or below throws.
     */
    public BigNumber getHP(int level) {
        if (level > maxLevel) {
            generate(level);
        }
        return hpArray[level - 1];
    }

    private void generate(int maxLevel) {
        this.maxLevel = maxLevel;
        generateHpTable();
        generateGoldTable();
    }

    public BigNumber getGold(int level) {
        if (level > maxLevel) {
            generate(level);
        }
        return goldArray[level - 1];
    }

}
