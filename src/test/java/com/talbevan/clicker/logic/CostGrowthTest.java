/*
 * Checks level costs from CostTable and hero costs from Hero.computeCost against worked numbers.
 */
package com.talbevan.clicker.logic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CostGrowthTest {

    @Test
    public void levelCostsGrowAndJumpOnEveryFifthLevel() {
        CostTable table = new CostTable(5);
        assertEquals("10", table.getBaseCost(1).toString());
        assertEquals("24", table.getBaseCost(2).toString());
        // (10 * 1.57^4 + 32) * 10, rounded up
        assertEquals("928", table.getBaseCost(5).toString());
        // The scaled cost of level 5 is 69, against a base cost of 928.
        assertEquals("69", table.getScaledCost(5).toString());
        // past maxLevel the table is rebuilt: level 6 is 10 * 1.57^5 + 40, rounded up
        assertEquals("136", table.getBaseCost(6).toString());
    }

    @Test
    public void heroCostGrowsBy1065PerLevel() {
        Hero hero = new Hero(2, "50", "5", DamageMode.DPS);
        // The DPS hero costs its base of 50 at level 1, and 50 times 1.065 squared, 56.7, shows as
        // 56 at level 3. The click hero costs 4 at level 1, below its base of 5.
        assertEquals("50", hero.computeCost(1).toString());
        assertEquals("56", hero.computeCost(3).toString());
        Hero click = new Hero(1, "5", "1", DamageMode.CLICK);
        assertEquals("4", click.computeCost(1).toString());
        assertEquals("6", click.computeCost(3).toString());
        // from level 19 on the click cost starts from 22: 22 * 1.065^18
        assertEquals("68", click.computeCost(19).toString());
    }
}
