/*
 * Sets the logic's DPS multiplier to 2, or 4 when doubled, while working and puts it back to 1
 * when finished.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class PowerSurge extends Magic {
	public PowerSurge(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onStart() {
		logic.setMagicDPSMultiplier(isDoubleNextMagic() ? 4f : 2f);
	}

	@Override
	public void onFinish() {
		logic.setMagicDPSMultiplier(1f);
	}
}
