/*
 * Holds the data for one hero upgrade: tier, hero id, icon, bonus type, multiplier, required hero
 * level, cost and texts. The full constructor takes every value directly and stores cost as
 * cost.multiply(1.0). The short constructor derives the bonus type, multiplier and description
 * from a BonusKind and computes the cost from the hero's cost by tier. canAfford compares a gold
 * amount against the cost. UpgradeProgress extends this class and rebuilds its fields through the
 * getters and the full constructor.
 */
package com.talbevan.clicker.logic;

/**
 * This class is structure containing upgrade info with title and description.
 *
 */
public class UpgradeData {

    private int tier;

    private int heroId;

    /**
     * Icon index.
     */
    private int iconIndex;


    /**
     * Modification of type.
     */
    private BonusKind bonusType;

    /**
     * Modification number.
     */
    private float multiplier;


    /**
     * Required hero level.
     */
    private int requiredLevel;

    /**
     * Upgrade cost.
     */
    private BigNumber cost;


    /**
     * Title.
     */
    private String title;

    /**
     * Description text.
     */
    private String description;


    /**
     * Extra text.
     */
    private String extraText;


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Answers with BigNumber.isGreaterThan of gold against the stored cost.
     */
    public boolean canAfford(BigNumber gold) {
        return gold.isGreaterThan(cost);
    }

    public void setCost(BigNumber cost) {
        this.cost = cost;
    }

    public int getTier() {
        return tier;
    }

    public UpgradeData(int tier, int heroId, int iconIndex, BonusKind bonusType, float multiplier, int requiredLevel, BigNumber cost, String title, String description) {

        this.tier = tier;
        this.heroId = heroId;
        this.iconIndex = iconIndex;
        this.bonusType = bonusType;
        this.multiplier = multiplier;
        this.requiredLevel = requiredLevel;
        this.cost = cost.multiply(1.0);
        this.title = title;
        this.description = description;
        // Both constructors leave the extra text empty.
        this.extraText = "";
    }

    public UpgradeData(int tier, int heroId, BigNumber heroCost, int requiredLevel, BonusKind modification, int iconIndex) {
        this.tier = tier;
        this.heroId = heroId;
        this.iconIndex = iconIndex;
        // Stores the parent category, not the entry: DMG150 gives bonus type DMG with multiplier
        // 2.5, and MAGIC_3 gives MAGIC with 3.
        this.bonusType = modification.getParent();
        this.multiplier = modification.getValue();
        this.requiredLevel = requiredLevel;
        // The title stays empty on this path; the text comes from the BonusKind description.
        this.title = "";
        this.description = modification.getDescription();
        this.extraText = "";

        // Needs the tier and hero id set above, because computeCost reads both.
        computeCost(heroCost);
    }

    /**
     * Computes bonus cost based on its tier and hero cost.
     */
    public void computeCost(BigNumber heroCost) {
        double coefficient;
        // Tiers outside 2 to 7, including 1, 0 and negative values, use the default of 10.
        switch (getTier()) {
            case 2:
                coefficient = 25;
                break;
            case 3:
                coefficient = 100;
                break;
            case 4:
                coefficient = 800;
                break;
            case 5:
                coefficient = 8000;
                break;
            case 6:
                coefficient = 40000;
                break;
            case 7:
                coefficient = 400000;
                break;
            default:
                // first tier
                coefficient = 10;
                break;
        }

        // Applies to every tier: tier 1 becomes 20 and tier 7 becomes 800000.
        if (heroId == 1) {
            // e.g. tier 3 of hero 1 gives 200 times the hero cost.
            coefficient *= 2; // doubled upgrades cost twice as much
        }

        // Example: tier 2 of hero 3 with hero cost 400 costs 400 × 25 = 10000.
        setCost(new BigNumber(heroCost).multiply(coefficient));
        cost.truncate(); // round the cost
    }

    public int getHeroId() {
        return heroId;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public BonusKind getBonusType() {
        return bonusType;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }

    public BigNumber getCost() {
        return cost;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraText() {
        return extraText;
    }

}
