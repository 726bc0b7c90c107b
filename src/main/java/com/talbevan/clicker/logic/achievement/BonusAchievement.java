package com.talbevan.clicker.logic.achievement;

/**
 * An achievement whose tiers, once reached, add their bonus to the DPS.
 */
public abstract class BonusAchievement extends Achievement {
    public BonusAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    protected void onComplete() {
        // The bonus is added before the base completion runs, using the value pending holds at
        // that point.
        listener.addDpsBonus(pending);
        super.onComplete();
    }
}
