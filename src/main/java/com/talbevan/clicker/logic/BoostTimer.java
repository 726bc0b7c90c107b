package com.talbevan.clicker.logic;

/**
 * This class controls boost state.
 *
 */
public class BoostTimer {

    /**
     * Long with system time when boost was last activated.
     */
    long activatedAt;

    /**
     * How much boost remains active.
     */
    long cooldown;

    /**
     * Time of the last processed tick.
     */
    long lastTick;

    /**
     * Set only by refreshBoost, so getMultiplier keeps its value between refreshes even after the
     * cooldown runs out.
     */
    boolean boosted = false;

    /**
     * Tries to activate boost if allowed.
     */
    private void tryActivate(long when) {
        // The next allowed start is drawn fresh on every call, 9 hours after the last activation
        // plus up to 6 more, so the gate moves between calls.
        long activateAt = activatedAt + 3600 * 9 * 1000 + (long) (Math.random() * 3600 * 6 * 1000L); // [9; 15] hours
        if (!isActive() && activateAt <= when) {
            activatedAt = when;
            resetCooldown(when);
        }
    }

    private void resetCooldown(long when) {
        // The boost lasts 3 minutes from activatedAt; e.g. activated 60000 ms ago leaves 120000
        // ms. Clamped so cooldown never goes negative.
        cooldown = Math.max(0, activatedAt + 3 * 60 * 1000 - when);
    }

    public long getActivatedAt() {
        return activatedAt;
    }

    /**
     * Updates cooldown at most once per second.
     *
     * @param currentTime current time.
     */
    public void tick(long currentTime) {
        // Steps only when more than 1000 ms have passed since the last handled tick; calls in
        // between are ignored.
        if (currentTime - lastTick > 1000) {
            lastTick = currentTime;
            if (isActive()) {
                // boost still active
                resetCooldown(currentTime);
                EventBus.dispatch(GameEvent.ACTION_TIC);

                // Fires once, on the tick where the cooldown reaches zero.
                if (!isActive()) {
                    EventBus.dispatch(GameEvent.ACTION_VISIBLE);
                }
            }
        }
    }

    /**
     * Activates boost.
     *
     * @param activatedAt system time when boost was last used.
     */
    public void activate(long activatedAt, long now) {
        // A future activation time becomes 0, which gives a cooldown of 0 and lets tryActivate
        // check from time zero.
        if (activatedAt >= now) {
            activatedAt = 0; // an activation time in the future is discarded
        }
        this.activatedAt = activatedAt;
        resetCooldown(now);

        if (!isActive()) {
            tryActivate(now);
            // Dispatched whenever the boost was inactive after loading, whether or not tryActivate
            // started it.
            EventBus.dispatch(GameEvent.ACTION_VISIBLE);
        }
    }

    public long getCooldown() {
        return cooldown;
    }

    public boolean isActive() {
        return cooldown > 0;
    }

    public double getMultiplier() {
        if (boosted) {
            // Five times the rate while the last refreshBoost saw an active boost.
            return 5;
        }
        return 1;
    }

    public void refreshBoost() {
        boosted = isActive();
    }

}
