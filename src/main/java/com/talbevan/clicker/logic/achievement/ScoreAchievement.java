/*
 * Each tier of gold held adds its bonus to the DPS through BonusAchievement, with the goal filled
 * into the localized hoard title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Tracks the most gold held at once.
 */
public class ScoreAchievement extends BonusAchievement {
    public ScoreAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.HOARD_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "hoard";
    }
}
