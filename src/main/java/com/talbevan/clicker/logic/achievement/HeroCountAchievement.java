/*
 * Each tier of summed hero levels adds its bonus to the DPS through BonusAchievement, with the
 * goal filled into the localized level-up title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Tracks the highest sum of hero levels.
 */
public class HeroCountAchievement extends BonusAchievement {
    public HeroCountAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.LEVEL_UP_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "level_up";
    }
}
