/*
 * Fixed data for one hero upgrade: owner, icon, effect type and value, required hero level, cost
 * and texts. All of it is set once in the constructor, and there are no setters.
 */
package com.talbevan.clicker.logic;

public class UpgradeBase {
    private int id;
    private int heroId;
    private int icoId;
    private UpgradeType type;
    /**
     * Its meaning depends on type; for UNLOCK_SKILL it is the 1-based magic id that
     * MagicDescription reads.
     */
    private float value;
    private int level;
    private BigNumber cost;
    private String name;
    private String effect;
    private String description;

    public UpgradeBase(int id, int heroId, int icoId, UpgradeType type,
                       float value, int level, BigNumber cost,
                       String name, String effect) {
        this.id = id;
        this.heroId = heroId;
        this.icoId = icoId;
        this.type = type;
        this.value = value;
        this.level = level;
        this.cost = cost;
        this.name = name;
        this.effect = effect;
        // Description is not a constructor argument, so it always starts empty.
        this.description = "";
    }

    public int getId() {
        return id;
    }

    public int getHeroId() {
        return heroId;
    }

    public int getIcoId() {
        return icoId;
    }

    public UpgradeType getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public BigNumber getCost() {
        return cost;
    }

    public String getName() {
        return name;
    }

    public String getEffect() {
        return effect;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Affordability uses isGreaterThan, the same test as ShopHero.setCanBy.
     */
    public boolean enoughMoney(BigNumber score) {
        return score.isGreaterThan(cost);
    }

    /**
     * Debug text; e.g. level 10, type DAMAGE and value 2.0 print "10lev DAMAGE 2.0".
     */
    public String print() {
        return level + "lev " + type + " " + value;
    }
}
