/*
 * An achievement on monster taps whose reached tiers add their bonus to the DPS; it keeps the unit
 * name it inherits.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts every tap on a monster.
 */
public class ClickCountAchievement extends BonusAchievement {
    public ClickCountAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.CLICK_ACHIEVEMENT.format(goal);
    }
}
