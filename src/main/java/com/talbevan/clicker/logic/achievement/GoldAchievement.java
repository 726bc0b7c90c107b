/*
 * Each tier of gold received adds its bonus to the DPS through BonusAchievement, with the goal
 * filled into the localized receive title.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Tracks all the gold ever received.
 */
public class GoldAchievement extends BonusAchievement {
    public GoldAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.RECEIVE_ACHIEVEMENT.format(goal);
    }

    @Override
    public String getUnitName() {
        return "receive";
    }
}
