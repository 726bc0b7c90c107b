/*
 * Each tier of kills reached adds its bonus to the DPS through BonusAchievement, with the goal
 * filled into the localized kill title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts the monsters killed.
 */
public class KillAchievement extends BonusAchievement {
    public KillAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.KILL_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "kill";
    }
}
