package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts the hero upgrades bought; each tier reached adds its bonus to the DPS.
 */
public class DpsMultiplierAchievement extends Achievement {
    public DpsMultiplierAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.UPGRADE_ACHIEVEMENT.format(goal);
    }

    @Override
    protected void onComplete() {
        listener.addValue(pending);
        super.onComplete();
    }

    @Override
    public String getUnitName() {
        return "upgrade";
    }
}
