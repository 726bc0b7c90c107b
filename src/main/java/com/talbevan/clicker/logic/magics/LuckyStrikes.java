/*
 * Raises critical chance in the logic by 0.5, or 1 when doubled, for the spell's duration, and
 * resets the addition to 0 on finish.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class LuckyStrikes extends Magic {
	public LuckyStrikes(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onStart() {
		logic.setMagicCriticalChanceAddition(isDoubleNextMagic() ? 1f : 0.5f);
	}

	@Override
	public void onFinish() {
		logic.setMagicCriticalChanceAddition(0);
	}
}
