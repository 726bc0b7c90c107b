/*
 * Counts down a per-level duration from a start time and reports the remaining time and the gate
 * state to a listener. start records the start time and level, computes the remaining time and
 * notifies at once. tick recomputes at most once a second and switches the gate to OPEN when the
 * remaining time reaches zero. levelUp credits the level reward through GameLogic and then starts
 * the next level at the current time. The default listener does nothing until setListener replaces
 * it.
 */
package com.talbevan.clicker.logic;

/**
 * This is just a wrapper for timer to provide counting and status notification. It does not talk to the server.
 *
 */
public class LevelTimer {

    /**
     * Level durations in minutes.
     */
    public static final int[] DURATIONS_MINUTES = {
            5,
            10,
            10,
            20,
            20,
            20,
            30,
            30,
            30,
    };

    /**
     * Current level.
     */
    int level;

    /**
     * Start time of the current level.
     */
    long startTime;

    /**
     * Bonus granted on level up.
     */
    BigNumber bonus = new BigNumber();

    /**
     * Applies new bonus.
     */
    private void applyBonus() {
        // Non-boss levels pay ten times the level reward and boss levels pay it once; getBonus
        // computes the same amount without adding gold.
        bonus.copyFrom(game.getLevelReward());
        if (!game.isBossLevel()) {
            bonus.multiply(10.0);
        }
        game.addGold(bonus);
    }


    GameLogic game;


    long remaining, duration, lastTick;

    public LevelTimer(GameLogic game) {
        this.game = game;
    }

    /**
     * Updates remaining.
     */
    private void updateRemaining(long current) {
        // Clamped at zero. Example: start 0, duration 300000 and current 400000 give 0 instead of
        // -100000.
        remaining = Math.max(0, startTime + duration - current);
    }

    private void notifyListener() {
        listener.onTick(remaining);
        listener.onStateChange(remaining == 0 ? GateState.OPEN : GateState.CLOSE);
    }

    public long getRemaining() {
        return remaining;
    }

    public void setLevel(int newLevel) {
        // Levels outside 0 to 8 fall back to 0, so levelUp from level 8 wraps to level 0 with 5
        // minutes.
        this.level = newLevel >= 0 && newLevel < DURATIONS_MINUTES.length ? newLevel : 0;
        // Minutes to milliseconds: 5 gives 300000 and 30 gives 1800000, which fits in an int.
        duration = DURATIONS_MINUTES[level] * 60 * 1000;
    }

    public void setDuration(long newDuration) {
        this.duration = newDuration;
    }

    public void start(long at, long now, int level) {
        // A start time later than now becomes 0; remaining is then 0 whenever now is at least the
        // duration.
        if (at > now) {
            at = 0L;
        }
        startTime = at;
        setLevel(level);
        updateRemaining(now);
        notifyListener();
    }

    /**
     * Listener.
     */
    LevelTimerListener listener = new LevelTimerListener() {
        @Override
        public void onTick(long remaining) {

        }

        @Override
        public void onStateChange(GateState state) {

        }
    };

    public void setListener(LevelTimerListener listener) {
        this.listener = listener;
        // Notifies at once so a new listener gets the current remaining time and gate state.
        notifyListener();
    }

    public long getStartTime() {
        return startTime;
    }

    public void tick(long now) {
        // The test is strict, so two calls exactly 1000 ms apart trigger only one update.
        if (now - lastTick > 1000) {
            lastTick = now;

            // Once remaining is 0 the listener gets no more calls here until start sets a new
            // countdown.
            if (remaining > 0) {
                updateRemaining(now);

                if (remaining > 0) {
                    listener.onTick(remaining);
                } else {
                    remaining = 0;
                    listener.onStateChange(GateState.OPEN);
                }
            }
        }
    }

    public BigNumber getBonus() {
        bonus.copyFrom(game.getLevelReward());
        if (!game.isBossLevel()) {
            bonus.multiply(10.0);
        }
        return bonus;
    }


    public void levelUp(long now) {
        applyBonus();
        // The bonus is credited before start changes the level; the next level begins at now.
        start(now, now, level + 1);
    }

    public int getLevel() {
        return level;
    }

    public int getNextDuration() {
        // Returns the next level's minutes; at the last index it returns the first entry, the same
        // wrap setLevel applies.
        if (this.level >= 0 && this.level < DURATIONS_MINUTES.length - 1) {
            return DURATIONS_MINUTES[level + 1];
        }
        return DURATIONS_MINUTES[0];
    }


}
