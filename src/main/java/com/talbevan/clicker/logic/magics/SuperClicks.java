/*
 * Multiplies click damage in the logic by 3, or 6 when doubled, while working and resets it to 1
 * on finish.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class SuperClicks extends Magic {
	public SuperClicks(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onStart() {
		logic.setMagicClickDamageMultiplier(isDoubleNextMagic() ? 6f : 3f);
	}

	@Override
	public void onFinish() {
		logic.setMagicClickDamageMultiplier(1f);
	}
}
