/*
 * Mutable view model for one hero slot in the shop. set fills it from the logic's current and
 * next-level values and the cost, and setCanBy refreshes affordability against the player's sum.
 */
package com.talbevan.clicker.logic;

import java.util.List;

public class ShopHero {
    BigNumber cost;
    /**
     * This one instance is reused across set calls and holds the gain from buying the next level.
     */
    BigNumber nextValue = new BigNumber();
    int level;
    boolean isDPS;
    boolean canBuy;
    boolean enabled = true;
    int id;
    List<Upgrade> upgrades;
    String name;
    int imageId;
    String phrase;

    public boolean setCanBy(BigNumber sum){
        // Compares with isGreaterThan against the stored cost; set must run first, otherwise cost
        // is null.
        canBuy = sum.isGreaterThan(cost);
        return canBuy;
    }

    public void set(int id, String name, int level, DamageMode type,
                    BigNumber current, BigNumber next, BigNumber cost, boolean canBuy) {
        this.id = id;
        this.name = name;
        this.level = level;
        // The reference is kept as given, so the hero shares the caller's cost object.
        this.cost = cost;
        // Copying next and then subtracting current leaves the per-level gain, e.g. 30 next and 20
        // current give 10.
        nextValue.copyFrom(next);
        nextValue.subtract(current);
        this.isDPS = (type == DamageMode.DPS);
        this.canBuy = canBuy;
    }

    public void setUpgrades(List<Upgrade> upgrades) {
        this.upgrades = upgrades;
    }

    public List<Upgrade> getUpgrades() {
        return upgrades;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public BigNumber getCost() {
        return cost;
    }

    public boolean isDPS() {
        return isDPS;
    }

    public BigNumber getNextValue() {
        return nextValue;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }
}
