/*
 * Sets the logic's gold multiplier to 2, or 4 when doubled, for the spell's duration and restores
 * it to 1 on finish.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class MetalDetector extends Magic {
	public MetalDetector(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onStart() {
		logic.setMagicGoldMultiplier(isDoubleNextMagic() ? 4 : 2);
	}

	@Override
	public void onFinish() {
		logic.setMagicGoldMultiplier(1);
	}
}
