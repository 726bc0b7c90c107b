/*
 * While running, sets the bonus scale to 3.5, or 7 under the global boost, and puts it back to 1
 * on expiry. The running time is the HECATONCHEIR bonus seconds plus the charge time.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;

public class HecatonBoost extends Boost {
    public HecatonBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onActivate() {
        player.setBonusScale(isBoostActive() ? 7 : 3.5f);
    }

    @Override
    public void resetExpiry() {
        expiryTime = 1000 * HeroType.HECATONCHEIR.getAbility().getBonus() + activeMs;
    }

    @Override
    public void onExpire() {
        player.setBonusScale(1);
    }
}
