/*
 * While working, turns gold clicks on in the logic with multiplier 0.01, or 0.02 when doubled;
 * finishing switches them off and zeroes the multiplier.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class GoldenClicks extends Magic {
	public GoldenClicks(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onStart() {
		logic.setMagicGoldClick(true);
		logic.setMagicGoldClickMultiplier(isDoubleNextMagic() ? 0.02f : 0.01f);
	}

	@Override
	public void onFinish() {
		logic.setMagicGoldClick(false);
		logic.setMagicGoldClickMultiplier(0);
	}
}
