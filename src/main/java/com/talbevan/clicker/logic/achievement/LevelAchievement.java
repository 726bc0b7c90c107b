package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts the levels opened; each tier reached adds its bonus to the DPS.
 */
public class LevelAchievement extends Achievement {
    public LevelAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.LEVEL_ACHIEVEMENT.format(goal);
    }

    @Override
    protected void onComplete() {
        listener.addValue(pending);
        super.onComplete();
    }

    @Override
    public String getUnitName() {
        return "level";
    }
}
