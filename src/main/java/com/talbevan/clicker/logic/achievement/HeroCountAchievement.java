package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Tracks the highest sum of hero levels; each tier reached adds its bonus to the DPS.
 */
public class HeroCountAchievement extends Achievement {
    public HeroCountAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.LEVEL_UP_ACHIEVEMENT.format(goal);
    }

    @Override
    protected void onComplete() {
        listener.addValue(pending);
        super.onComplete();
    }

    @Override
    public String getUnitName() {
        return "level_up";
    }
}
