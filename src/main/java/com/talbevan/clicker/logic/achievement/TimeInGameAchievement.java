/*
 * Tracks total play time as achievement progress in whole minutes. The count is a saved total from
 * earlier sessions plus the time since the session start. load restores the saved total and sets
 * the session start to now. Unless the achievement is complete, load then starts a libGDX Timer
 * task that calls updateProgress every second until completion. updateProgress passes progress to
 * the base class and dispatches TIME_SPEND_IN_THE_GAME only when the minute count changes.
 * toSaveData refreshes progress without effects and stores the accumulated milliseconds.
 */
package com.talbevan.clicker.logic.achievement;

import com.badlogic.gdx.utils.Timer;
import com.talbevan.clicker.Clock;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.json.AchievementSaveData;
import com.talbevan.clicker.logic.json.TimeSpendInTheGameSaveData;
import com.talbevan.clicker.text.LocalizedText;

public class TimeInGameAchievement extends TimedAchievement {
    private Timer.Task tickTask;
    private long startTime;
    private long savedSpendTime;
    private long spendTime;

    public TimeInGameAchievement(Clock clock, AchievementListener listener, String[][] tiers, TimeWindow window) {
        super(clock, listener, tiers, window);
    }

    /**
     * Any earlier task is cancelled first, so only one ticker runs. Timer.schedule takes seconds:
     * the first run comes after 1 s and repeats every 1 s, and start() makes sure the shared Timer
     * is running.
     */
    private void scheduleTicker() {
        if (tickTask != null) {
            tickTask.cancel();
        }

        tickTask = new Timer.Task() {
            @Override
            public void run() {
                updateProgress(clock.now());
            }
        };

        Timer.schedule(tickTask, 1, 1);
        Timer.instance().start();
    }

    @Override
    public CharSequence formatTitle(CharSequence target) {
        return LocalizedText.TIME_SPEND_24_ACHIEVEMENT.format(target);
    }

    @Override
    public void updateProgress(long now, boolean withEffects) {
        // Progress is recomputed only when refreshWindow returns true.
        if(refreshWindow()) {
            // elapsed time is added to the saved time relative to the session start
            spendTime = savedSpendTime + (now - startTime);
            // Example: savedSpendTime 90000 and a session of 45000 ms give spendTime 135000, which
            // is 2 minutes.
            int minutesSpend = getMinutesSpent();

            if (progress.toLong() != minutesSpend) {
                super.updateProgress(minutesSpend, withEffects);
                EventBus.dispatch(GameEvent.TIME_SPEND_IN_THE_GAME);
            }

            // Once complete, the task is dropped so the Timer stops calling back.
            if (isComplete() && tickTask != null) {
                tickTask.cancel();
                tickTask = null;
            }
        }
    }

    @Override
    public void load(AchievementSaveData achievementSaveData) {
        // Cancelling here keeps a reload from leaving two tickers running.
        if(tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }

        if (achievementSaveData != null) {
            super.load(achievementSaveData);

            // The cast assumes the save object is a TimeSpendInTheGameSaveData; any other subtype
            // throws ClassCastException.
            TimeSpendInTheGameSaveData data = (TimeSpendInTheGameSaveData) achievementSaveData;
            savedSpendTime = data.getSpendTime();

            refreshWindow();
            // Setting the session start to now makes spendTime equal the saved total at load.
            resetProgress(clock.now());
        }else {
            // With no save data, resetWindow clears both totals and restarts the session.
            resetWindow();
        }

        if(!isComplete()) {
            scheduleTicker();
        }
    }

    @Override
    public void resetProgress(long value) {
        startTime = value;
        // startTime was just set to value, so the difference is zero and spendTime equals
        // savedSpendTime.
        spendTime = savedSpendTime + (value - startTime);
        super.resetProgress(getMinutesSpent());
    }

    @Override
    public String getUnitName() {
        return "Achievement_Time_in_game";
    }

    @Override
    public CharSequence getProgressText() {
        // Only while tiers remain is progress refreshed and the remaining time appended.
        if(tierIndex < tiers.length) {
            updateProgress(clock.now());
            return super.getProgressText() + " " + formatRemainingTime();
        }

        return super.getProgressText();
    }

    @Override
    protected void resetWindow() {
        super.resetWindow();

        // Both totals are cleared before resetProgress, so progress restarts at zero minutes.
        spendTime = savedSpendTime = 0;
        resetProgress(clock.now());
    }

    protected int getMinutesSpent() {
        // Integer division truncates: 119999 ms counts as 1 minute.
        return (int) (spendTime / 60000L);
    }

    public TimeSpendInTheGameSaveData toSaveData() {
        // Brings spendTime up to now, with effects off, before it is stored.
        updateProgress(clock.now(), false);

        TimeSpendInTheGameSaveData save = new TimeSpendInTheGameSaveData();
        save(save);
        save.setSpendTime(spendTime);

        return save;
    }
}
