package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;

public class ChainBoost extends Boost {
    public ChainBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    // cancels the latest boost that is not an ArmorBoost; with the global boost active, also an earlier one
    @Override
    public void onActivate() {
        // This runs inside activate before the history shifts, so current is still the boost
        // activated before this one.
        if (!(current instanceof ArmorBoost)) {
            current.cancel();

            if (!isBoostActive()) {
                return;
            }

            if (!(previous instanceof ArmorBoost)) {
                previous.cancel();
            } else {
                beforePrevious.cancel();
            }
        } else {
            // ArmorBoost is skipped and the next older boost is cancelled in its place.
            previous.cancel();

            if (!isBoostActive()) {
                return;
            }

            beforePrevious.cancel();
        }
    }
}
