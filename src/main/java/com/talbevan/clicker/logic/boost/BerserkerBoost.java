/*
 * Doubles the base multiplier, or quadruples it under the global boost, and puts it back to 1 on
 * expiry.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;

public class BerserkerBoost extends Boost {
    public BerserkerBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onActivate() {
        player.setBaseMultiplier(isBoostActive() ? 4.0f : 2.0f);
    }

    @Override
    public void resetExpiry() {
        expiryTime = activeMs + 1000 * HeroType.BERSERKER.getAbility().getBonus();
    }

    @Override
    public void onExpire() {
        player.setBaseMultiplier(1);
    }
}
