/*
 * While running, fires player.fireHit from tick every triggerInterval ms: 100, or 50 under the
 * global boost. The base tick, which handles expiry, runs after the hit.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;

public class DelayedBoost extends Boost {
    long triggerInterval;
    long lastTriggerTime;

    public DelayedBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onActivate() {
        triggerInterval = isBoostActive() ? 50 : 100;
    }

    @Override
    public void activate(long now) {
        // Copied before super.activate updates startedAt, so it holds the earlier start time, and
        // the first running tick fires if that is at least one interval back.
        lastTriggerTime = startedAt;
        super.activate(now);
    }

    @Override
    public void resetExpiry() {
        // The running time is the charge seconds plus the CHAWEDO bonus seconds.
        expiryTime = activeMs + 1000L * HeroType.CHAWEDO.getAbility().getBonus();
    }

    @Override
    public void tick(long now) {
        // Example: interval 100 and last hit at 1000 mean a tick at 1099 does not fire and one at
        // 1100 does. A tick fires at most one hit.
        if (isRunning() && now - lastTriggerTime >= triggerInterval) {
            lastTriggerTime = now;
            player.fireHit();
        }

        super.tick(now);
    }
}
