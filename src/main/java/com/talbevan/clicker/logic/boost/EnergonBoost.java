/*
 * While running, sets the auto multiplier to 2.2, or 4.4 under the global boost, and puts it back
 * to 1 on expiry. The running time is the charge seconds plus the ENERGON bonus seconds.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;

public class EnergonBoost extends Boost {
    public EnergonBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onActivate() {
        player.setAutoMultiplier(isBoostActive() ? 4.4f : 2.2f);
    }

    @Override
    public void resetExpiry() {
        expiryTime = activeMs + 1000 * HeroType.ENERGON.getAbility().getBonus();
    }

    @Override
    public void onExpire() {
        player.setAutoMultiplier(1);
    }
}
