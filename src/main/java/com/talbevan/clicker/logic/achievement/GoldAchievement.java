package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Tracks all the gold ever received; each tier reached adds its bonus to the DPS.
 */
public class GoldAchievement extends Achievement {
    public GoldAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.RECEIVE_ACHIEVEMENT.format(goal);
    }

    @Override
    protected void onComplete() {
        listener.addValue(pending);
        super.onComplete();
    }

    @Override
    public String getUnitName() {
        return "receive";
    }
}
