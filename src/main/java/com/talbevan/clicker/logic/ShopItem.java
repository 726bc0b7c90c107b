package com.talbevan.clicker.logic;

import com.badlogic.gdx.utils.Array;

/**
 * This class represents a purchasable item for shop.
 */
public class ShopItem {

    /**
     * Hero parameters:
     */
    int id;
    String name;
    String shortName;
    int heroLevel;
    boolean affordable;
    BigNumber cost;

    /**
     * Cost of the hero at certain multiplier.
     */
    BigNumber costX10 = new BigNumber();

    /**
     * Total cost of the hero at certain multiplier.
     */
    BigNumber costX100 = new BigNumber();

    /**
     * Returns cost for certain multiplier.
     */
    public BigNumber getCostFor(Multiplier multiplier) {
        // X10 and X100 map to the costX10 and costX100 fields, which load fills from the
        // secondary and tertiary stats of the next level.
        switch (multiplier) {
            case X1:
                return cost;
            case X10:
                return costX10;
            case X100:
                return costX100;
        }

        // Reached for any multiplier not listed above; callers get null.
        return null;
    }

    /**
     * Whether the hero deals DPS damage.
     */
    boolean dpsBased;

    /**
     * Current output of the hero.
     */
    BigNumber baseValue;

    /**
     * Value at the next level.
     */
    BigNumber levelValue;

    /**
     * Hero upgrades.
     */
    Array<UpgradeProgress> items;

    public Array<UpgradeProgress> getItems() {
        return items;
    }

    public void setItems(Array<UpgradeProgress> items) {
        this.items = items;
    }


    boolean enabled = true;

    /**
     * Level and maximum level.
     */
    int level, maxLevel;

    /**
     * Tooltip text.
     */
    String tooltip;

    /**
     * Image name.
     */
    String imageName;


    public void load(Hero hero, BigNumber gold, GameLogic game) {
        NumberTriple nextLevel = hero.getStats(hero.getLevel() + 1);

        id = hero.getId();
        name = hero.getName(0);
        shortName = hero.getName(1);
        // A hero level of 0 means the hero is not bought yet, which
        // TutorialTracker relies on.
        heroLevel = hero.getLevel();
        setCost(nextLevel.getPrimary());
        // Copied into the field's own BigNumber, so the object returned by getCostFor stays the
        // same one across reloads.
        costX10.copyFrom(nextLevel.secondary);
        costX100.copyFrom(nextLevel.tertiary);
        // baseValue and levelValue must be set before refreshTotal, which reads both.
        baseValue = hero.getOutput();
        levelValue = hero.getValueAt(hero.getLevel() + 1);
        dpsBased = hero.getType() == DamageMode.DPS;
        // isGreaterThan also holds for equal values, so a balance equal to the cost is affordable.
        affordable = gold.isGreaterThan(cost);

        refreshTotal(game);
    }

    public void refreshTotal(GameLogic game) {
        // Gain from the next level: output at level+1 minus the current output, scaled by the
        // global multiplier.
        totalValue.copyFrom(levelValue);
        totalValue.subtract(baseValue);
        totalValue.multiply(game.getSoulsMultiplier());

        if (isDpsBased()) {
            // DPS heroes also get the three DPS multipliers; click heroes get only the global one.
            totalValue.multiply(game.getDpsMultiplier());
            totalValue.multiply(game.getBaseMultiplier());
            totalValue.multiply(game.getAncientRate());
        }
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public boolean updateAffordable(BigNumber gold) {
        // updates affordable state by gold
        affordable = gold.isGreaterThan(cost);
        return affordable;
    }

    public int getId() {
        return id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setCost(BigNumber cost) {
        this.cost = cost;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getHeroLevel() {
        return heroLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public boolean isAffordable() {
        return affordable;
    }

    public BigNumber getCost() {
        return cost;
    }

    /**
     * 0 picks the full name; any other value picks the short name.
     */
    public String getName(int argument) {
        if (argument == 0) {
            return name;
        } else {
            return shortName;
        }
    }

    public BigNumber getCostX10() {
        return costX10;
    }

    public BigNumber getCostX100() {
        return costX100;
    }

    public boolean isDpsBased() {
        return dpsBased;
    }

    /**
     * Total value of the hero.
     */
    BigNumber totalValue = new BigNumber();

    public BigNumber getTotalValue() {
        return totalValue;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

}
