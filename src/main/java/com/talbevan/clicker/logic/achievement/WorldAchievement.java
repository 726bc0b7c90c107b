/*
 * An achievement whose tier bonus is extra clicks. On completion it passes pending to the
 * listener's addClickBonus before the base completion runs. Text is built in the shared
 * textBuilder, so each returned CharSequence is overwritten by the next call.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.text.LocalizedText;

public class WorldAchievement extends Achievement {
    public WorldAchievement(AchievementListener listener, String[][] tiers) {
        super(listener, tiers);
    }

    @Override
    public CharSequence describeBonus(int index) {
        if(tierIndex <= tiers.length) {
            textBuilder.setLength(0);
            // Reads the bonus from the second column of the requested tier, so a value of 5 gives
            // "+5 Click".
            textBuilder.append("+").append(tiers[index][1].toLong()).append(" Click");
            return textBuilder;
        }

        return "";
    }

    @Override
    public CharSequence formatTitle(CharSequence target) {
        textBuilder.setLength(0);
        textBuilder.append(LocalizedText.WORLD_ACHIEVEMENT.format(target));
        return textBuilder;
    }

    @Override
    protected void onComplete() {
        // The click bonus is applied before super.onComplete runs.
        listener.addClickBonus(pending);
        super.onComplete();
    }

    @Override
    public String getUnitName() {
        return "world_achievement";
    }
}
