/*
 * A cooldown ability whose tick moves it through three states: ready, then running for expiryTime
 * ms after activate, then waiting until durationMs has passed since the start, then ready again.
 * Each change dispatches MAGIC_STATE. Static fields hold the global boost flag and the last three
 * activated boosts, and every instance shares them. Subclasses hook onActivate, onExpire and
 * resetExpiry. A new boost starts locked and ready, and locked blocks activate, tick and cancel
 * until setLocked(false).
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.ClickerGame;
import com.talbevan.clicker.logic.EventBus;
import com.talbevan.clicker.logic.GameEvent;
import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;

public class Boost {
    /**
     * activate clears this flag after onActivate, so a doubled effect lasts for one activation
     * only; FreezeBoost sets it.
     */
    protected static boolean boostActive;

    /**
     * A locked placeholder that keeps the history fields from being null; cancel on it returns at
     * once.
     */
    public static Boost EMPTY = new Boost(0, 0);
    protected static Boost current = EMPTY;
    protected static Boost previous = EMPTY;
    protected static Boost beforePrevious = EMPTY;

    /**
     * All values are ms. expiryTime and durationMs are offsets from startedAt, activeMs is the
     * charge time, and rawDurationMs is the duration before the Vaagur multiplier.
     */
    protected long expiryTime, durationMs, startedAt, remaining, activeMs, rawDurationMs;
    protected boolean ready, running, waiting;
    private boolean locked;
    protected int slot;
    protected GameLogic player;

    public Boost(long chargeTime, long durationSec) {
        this.activeMs = 1000L * chargeTime;
        // The subclass expiry setup runs before the subclass constructor body, so it may only use
        // activeMs and fields set on the base.
        resetExpiry();

        this.rawDurationMs = 1000L * durationSec;
        // Runs after resetExpiry, so expiry setup cannot rely on durationMs.
        computeDuration();

        this.ready = true;
        this.locked = true;
    }

    /**
     * Same as the two-argument constructor, but also binds player and slot; EMPTY uses the other
     * one, so its player is null.
     */
    public Boost(long chargeTime, long durationSec, GameLogic player, int slot) {
        this.activeMs = 1000L * chargeTime;
        resetExpiry();

        this.rawDurationMs = 1000L * durationSec;
        computeDuration();

        this.ready = true;
        this.locked = true;
        this.player = player;
        this.slot = slot;
    }

    public static void setGlobalBoost(boolean state) {
        boostActive = state;
    }

    private boolean isDurationOverAt(long when) {
        // The duration is over once the time since the start reaches it: startedAt 1000 and
        // durationMs 5000 end at 6000.
        return durationMs <= when - startedAt;
    }

    private boolean isExpiredAt(long when) {
        return expiryTime <= when - startedAt;
    }

    public static boolean isBoostActive() {
        return boostActive;
    }

    public void onActivate() {
    }

    public void activate(long now) {
        // A running or waiting boost ignores activation.
        if (locked || !ready) {
            return;
        }

        startedAt = now;
        running = true;
        ready = false;
        // onActivate runs before the global flag is cleared, so subclasses still read the doubled
        // state.
        onActivate();
        setGlobalBoost(false);

        // remember the last three activated boosts, FreezeBoost excluded
        if (!(this instanceof FreezeBoost)) {
            beforePrevious = previous;
            previous = current;
            current = this;
        }

        EventBus.dispatch(GameEvent.MAGIC_STATE);
    }

    public void restore(Long storedStart, long storedTime, long storedEpoch) {
        if (running || storedStart == null) {
            return;
        }

        startedAt = storedStart;

        // a start time ahead of the clock is shifted by the stored epoch
        if (startedAt > ClickerGame.clock.now()) {
            // Example: now 5000 and baseTime minus storedEpoch 2000 give uptime 3000. With
            // storedTime 4000 and storedStart 3500, startedAt becomes 2500.
            long diff = ClickerGame.clock.getBaseTime() - storedEpoch;
            long uptime = ClickerGame.clock.now() - diff;
            startedAt = uptime - storedTime + storedStart;
        }

        // keep the start within one duration before now
        if (startedAt > ClickerGame.clock.now() || ClickerGame.clock.now() - startedAt > durationMs) {
            // Example: now 10000, durationMs 3000 and startedAt 2000 give startedAt 7000, so the
            // next tick sees the duration over.
            startedAt = ClickerGame.clock.now() - durationMs;
        }

        // A restored boost always resumes waiting and never running, so onActivate effects are not
        // reapplied.
        running = false;
        ready = false;
        waiting = true;
    }

    public void setLocked(boolean val) {
        locked = val;
    }

    public void resetExpiry() {
    }

    public void tick(long now) {
        if (locked) {
            return;
        }

        if (running) {
            // remaining counts down to the end of the whole cooldown, not to expiry.
            remaining = durationMs + startedAt - now;

            if (isExpiredAt(now)) {
                running = false;
                // If expiry is at or past the duration, the boost goes straight to ready;
                // otherwise it waits.
                waiting = !isDurationOverAt(now);
                ready = !waiting;
                onExpire();
                EventBus.dispatch(GameEvent.MAGIC_STATE);
            }
        }

        // Checked in the same tick, so a boost that just expired refreshes remaining here.
        if (waiting) {
            if (isDurationOverAt(now)) {
                waiting = false;
                ready = true;
                EventBus.dispatch(GameEvent.MAGIC_STATE);
            } else {
                remaining = durationMs + startedAt - now;
            }
        }
    }

    public void onExpire() {
    }

    public void computeDuration() {
        // Example: a raw 60000 ms with a multiplier of 0.9 gives 54000 ms.
        durationMs = (long) (rawDurationMs * HeroType.VAAGUR.getAbility().getMultiplier());
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public long getRemaining() {
        return remaining;
    }

    public boolean isLocked() {
        return locked;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public int getSlot() {
        return slot;
    }

    /**
     * Returns to locked and ready without calling onExpire.
     */
    public void reset() {
        locked = true;
        ready = true;
        waiting = false;
        running = false;
    }

    /**
     * onExpire fires only if running, and the boost is ready at once, skipping the rest of its
     * cooldown.
     */
    public void cancel() {
        if (locked) {
            return;
        }

        if (running) {
            running = false;
            onExpire();
        }

        waiting = false;
        ready = true;
    }
}
