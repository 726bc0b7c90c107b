package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Tracks the highest DPS reached; each tier reached adds its bonus to the DPS.
 */
public class DpsAchievement extends Achievement {
    public DpsAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.DPS_ACHIEVEMENT.format(goal);
    }

    @Override
    protected void onComplete() {
        listener.addValue(pending);
        super.onComplete();
    }

    @Override
    public String getUnitName() {
        return "dps";
    }
}
