/*
 * Has no activation effect. When it expires, or is cancelled while running, it sets the global
 * flag, so the next boost activated gets its doubled effect; Boost.activate keeps it out of the
 * history.
 */
package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;

public class FreezeBoost extends Boost {
    public FreezeBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    @Override
    public void onExpire() {
        setGlobalBoost(true);
    }
}
