package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

/**
 * Counts every tap on a monster; each tier reached adds its bonus to the DPS.
 */
public class ClickCountAchievement extends Achievement {
    public ClickCountAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.CLICK_ACHIEVEMENT.format(goal);
    }

    @Override
    protected void onComplete() {
        listener.addValue(pending);
        super.onComplete();
    }
}
