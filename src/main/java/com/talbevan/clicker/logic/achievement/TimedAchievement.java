/*
 * Limits an achievement to a one-day TimeWindow read from the injected Clock, and pays each
 * crossed batch of tier bonuses to the listener as a DPS bonus. load and save move the window
 * start, current value and tier to and from AchievementSaveData. A null window must be replaced by
 * load, startWindow or resetWindow before refreshWindow runs.
 */
package com.talbevan.clicker.logic.achievement;

import com.talbevan.clicker.Clock;
import com.talbevan.clicker.util.Crypto;
import com.talbevan.clicker.logic.BigNumber;
import com.talbevan.clicker.logic.json.AchievementSaveData;

import java.util.concurrent.TimeUnit;

public abstract class TimedAchievement extends Achievement {
    protected final Clock clock;
    protected TimeWindow window;

    public TimedAchievement(Clock clock, AchievementListener listener, String[][] tiers, TimeWindow window) {
        super(listener, tiers);
        this.window = window;
        this.clock = clock;
    }

    @Override
    protected void onComplete() {
        // pending is the shared field that the next advanceTiers call resets.
        listener.addDpsBonus(pending);
        super.onComplete();
    }

    @Override
    public void updateProgress(long progress) {
        // Routes through the two-argument form, so a subclass override of that form applies to
        // every update.
        updateProgress(progress, true);
    }
    protected void updateProgress(long progress, boolean withEffects) {
        this.progress.set(progress);
        advanceTiers(withEffects);
    }
    @Override
    public void updateProgress(BigNumber value) {
        updateProgress(value.toLong());
    }

    public void load(AchievementSaveData saveData) {
        // Sets progress without advancing tiers; ClicksPerDayAchievement calls resetProgress
        // afterwards to do that.
        tierIndex = 0;
        startWindow(saveData.getStartTime());
        progress.set(saveData.getCurrentValue());
    }

    protected void save(AchievementSaveData saveData) {
        saveData.setId(this.getClass().getSimpleName());
        saveData.setStartTime(window.getStart());
        saveData.setCurrentValue(progress.toLong());
        // -1 when no tier has been passed.
        saveData.setReached(tierIndex-1);
    }

    protected void startWindow(long startTime) {
        window = new TimeWindow(startTime, startTime + TimeUnit.DAYS.toMillis(1));
    }

    @Override
    public void resetProgress(BigNumber value) {
        resetProgress(value.toLong());
    }

    protected boolean refreshWindow() {
        if (!window.contains(clock.now())) {
            resetWindow();
            return false;
        }
        return true;
    }
    protected void resetWindow() {
        startWindow(clock.now());
        progress.set(0.0);
    }

    protected int[] getRemainingTime() {
        int[] arr = Crypto.splitDuration(window.remainingAt(clock.now()));
        // Each of the three parts is clamped at zero, so an expired window shows [00:00:00].
        if (arr[0] < 0) {
            arr[0] = 0;
        }
        if (arr[1] < 0) {
            arr[1] = 0;
        }
        if (arr[2] < 0) {
            arr[2] = 0;
        }
        return arr;
    }
    protected CharSequence formatRemainingTime() {
        int[] time = getRemainingTime();

        return String.format("[%02d:%02d:%02d]", time[0], time[1], time[2]);
    }
}
