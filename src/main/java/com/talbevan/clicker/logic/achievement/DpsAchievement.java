/*
 * Each tier reached for this DPS goal adds its bonus to the DPS through BonusAchievement, with the
 * goal filled into the localized title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Tracks the highest DPS reached.
 */
public class DpsAchievement extends BonusAchievement {
    public DpsAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.DPS_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "dps";
    }
}
