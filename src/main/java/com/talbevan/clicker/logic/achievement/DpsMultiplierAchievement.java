/*
 * Each tier of upgrades reached adds its bonus to the DPS through BonusAchievement, with the goal
 * filled into the localized upgrade title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts the hero upgrades bought.
 */
public class DpsMultiplierAchievement extends BonusAchievement {
    public DpsMultiplierAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.UPGRADE_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "upgrade";
    }
}
