/*
 * Adds a purchase state and a bought flag to UpgradeData. The constructor passes each field
 * through the full UpgradeData constructor, so extraText ends up empty.
 */
package com.talbevan.clicker.logic;

/**
 * Upgrade data with its purchase state.
 *
 */
public class UpgradeProgress extends UpgradeData {

    /**
     * Kept apart from bought; neither setter changes the other field.
     */
    UpgradeStatus state;

    boolean bought;

    public UpgradeProgress(UpgradeData data, UpgradeStatus status) {
        super(data.getTier(), data.getHeroId(), data.getIconIndex(), data.getBonusType(), data.getMultiplier(), data.getRequiredLevel(), data.getCost(), data.getTitle(), data.getDescription());
        this.state = status;
    }

    public UpgradeStatus getState() {
        return state;
    }

    public void setState(UpgradeStatus state) {
        this.state = state;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public boolean isBought() {
        return bought;
    }
}
