/*
 * Counts the clicks made within the current one-day window, derived from GameLogic's total click
 * count. lastSeen is the total at which the window's count would be zero, so progress is total
 * minus lastSeen. When the window expires, the count and baseline restart.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.Clock;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.json.AchievementSaveData;
import com.talbevan.clicker.text.LocalizedText;

public class ClicksPerDayAchievement extends TimedAchievement {
    private long lastSeen;
    private final GameLogic game;

    public ClicksPerDayAchievement(GameLogic logic, Clock clock, AchievementListener listener, String[][] tiers) {
        this(logic, clock, listener, tiers, null);
    }
    public ClicksPerDayAchievement(GameLogic logic, Clock clock, AchievementListener listener, String[][] tiers, TimeWindow window) {
        super(clock, listener, tiers, window);
        this.game = logic;
        lastSeen = -1;
    }

    @Override
    public CharSequence formatTitle(CharSequence goal) {
        return LocalizedText.CLICK_24_ACHIEVEMENT.format(goal);
    }

    @Override
    protected void updateProgress(long clicks, boolean withEffects) {
        // When the window has expired, refreshWindow restarts it and rebases lastSeen on the
        // current total, so this call records nothing.
        if (refreshWindow()) {
            super.updateProgress(clicks - lastSeen, withEffects);
        }
    }

    @Override
    public void load(AchievementSaveData saveData) {
        if (saveData != null) {
            super.load(saveData);
            refreshWindow();
            // Rebuilds lastSeen so the saved count carries over onto the current total.
            resetProgress(game.getClickCount());
        } else {
            resetWindow();
        }
    }

    @Override
    public void resetProgress(long clicks) {
        // E.g. saved progress 300 with total 5000 gives progress 300 and lastSeen 4700; a later
        // total of 5100 then yields 400.
        this.lastSeen = game.getClickCount();
        this.progress.set(this.progress.toLong() + (clicks - this.lastSeen));
        this.lastSeen -= this.progress.toLong();
        super.resetProgress(this.progress.toLong());
    }

    @Override
    public String getUnitName() {
        return "Click_Times_per_day";
    }

    @Override
    public CharSequence getProgressText() {
        if (tierIndex < tiers.length) {
            // Refreshed first so the countdown belongs to the current window.
            refreshWindow();
            return super.getProgressText() + " " + formatRemainingTime();
        }
        return super.getProgressText();
    }

    @Override
    protected void resetWindow() {
        super.resetWindow();
        // The baseline is the current total, so the new window starts at zero clicks.
        this.lastSeen = game.getClickCount();
        resetProgress(lastSeen);
    }

    public AchievementSaveData createSaveData() {
        AchievementSaveData saveData = new AchievementSaveData();
        save(saveData);
        return saveData;
    }
}
