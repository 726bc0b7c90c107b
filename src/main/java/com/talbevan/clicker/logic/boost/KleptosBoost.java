/*
 * While running, turns on gold collection with a gold bonus set once at activation. On expiry it
 * turns collection off and clears the bonus.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;
import com.talbevan.clicker.logic.HeroType;

public class KleptosBoost extends Boost {
    public KleptosBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onActivate() {
        player.setCollectGold(true);

        if (player.isBossLevel()) {
            // The boss check happens only at activation. Example: a PLUTO multiplier of 2 on a
            // boss level gives 0.024, or 0.048 under the global boost.
            player.setGoldBonus((float) (HeroType.PLUTO.getAbility().getMultiplier() * (isBoostActive() ? 0.024f : 0.012f)));
        } else {
            // On other levels the factor is 0.009, so a multiplier of 2 gives 0.018.
            player.setGoldBonus((float) (HeroType.PLUTO.getAbility().getMultiplier() * (isBoostActive() ? 0.018f : 0.009f)));
        }
    }

    @Override
    public void resetExpiry() {
        // The running time is the charge seconds plus the KLEPTOS bonus seconds.
        expiryTime = activeMs + 1000 * HeroType.KLEPTOS.getAbility().getBonus();
    }

    @Override
    public void onExpire() {
        player.setCollectGold(false);
        player.setGoldBonus(0);
        // Expiry also puts the rate back to 1.
        player.setRate(1);
    }
}
