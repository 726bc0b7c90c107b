/*
 * Each tier of bosses killed adds its bonus to the DPS through BonusAchievement, with the goal
 * filled into the localized bosses title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts the bosses killed.
 */
public class KillStreakAchievement extends BonusAchievement {
    public KillStreakAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.BOSSES_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "bosses";
    }
}
