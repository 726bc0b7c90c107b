/*
 * Each tier of levels opened adds its bonus to the DPS through BonusAchievement, with the goal
 * filled into the localized level title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts the levels opened.
 */
public class LevelAchievement extends BonusAchievement {
    public LevelAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.LEVEL_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "level";
    }
}
