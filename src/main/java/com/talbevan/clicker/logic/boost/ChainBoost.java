package com.talbevan.clicker.logic.boost;

import com.talbevan.clicker.logic.GameLogic;

public class ChainBoost extends Boost {
    public ChainBoost(long chargeTime, long durationSec, GameLogic player, int slot) {
        super(chargeTime, durationSec, player, slot);
    }

    // cancels the latest boost that is neither an ArmorBoost nor this chain itself; with the global
    // boost active, also an earlier one
    @Override
    public void onActivate() {
        // This runs inside activate before the history shifts, so current is still the boost
        // activated before this one.
        if (!(current instanceof ArmorBoost) && current != this) {
            current.cancel();

            if (!isBoostActive()) {
                return;
            }

            if (!(previous instanceof ArmorBoost) && previous != this) {
                previous.cancel();
            } else {
                cancelOther(beforePrevious);
            }
        } else {
            // ArmorBoost or this chain is skipped and the next older boost is cancelled in its
            // place.
            cancelOther(previous);

            if (!isBoostActive()) {
                return;
            }

            cancelOther(beforePrevious);
        }
    }

    // The chain stays in the history too; cancelling itself would end its own cooldown at once.
    private void cancelOther(Boost boost) {
        if (boost != this) {
            boost.cancel();
        }
    }
}
