/*
 * On activation, sets the click rate to the ancient rate times 1.06, or times 1.1236 (1.06
 * squared) when the global boost is set. This class does not override the empty onExpire.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;

public class ArmorBoost extends Boost {
    private float multiplier;

    public ArmorBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onActivate() {
        multiplier = isBoostActive() ? 1.1236f : 1.06f;
        player.setClickRate(player.getAncientRate() * multiplier);
    }
}
