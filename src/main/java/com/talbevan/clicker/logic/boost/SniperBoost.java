/*
 * While running, sets extra damage to 0.6, or 1.2 under the global boost, and sets it to 0 on
 * expiry. The running time is the charge seconds plus the SNIPERINO bonus seconds.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;

public class SniperBoost extends Boost {
    public SniperBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onActivate() {
        player.setExtraDamage(isBoostActive() ? 1.2f : 0.6f);
    }

    @Override
    public void resetExpiry() {
        expiryTime = activeMs + 1000 * HeroType.SNIPERINO.getAbility().getBonus();
    }

    @Override
    public void onExpire() {
        player.setExtraDamage(0);
    }
}
