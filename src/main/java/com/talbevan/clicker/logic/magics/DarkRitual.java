/*
 * Spell whose start compounds the logic's dark-ritual multiplier on every cast; with no onFinish,
 * the increase is never undone.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class DarkRitual extends Magic {
	private float DPSMultiplier;

	public DarkRitual(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onStart() {
		// 1.1025 is 1.05 squared, the doubled strength.
		DPSMultiplier = isDoubleNextMagic() ? 1.1025f : 1.05f;
		logic.setMagicDarkRitualMultiplier(logic
				.getMagicDarkRitualMultiplier() * DPSMultiplier);
	}
}
