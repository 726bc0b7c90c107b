/*
 * Spell with no effect of its own; when it finishes it sets the shared flag that doubles the next
 * spell started.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class Energize extends Magic {
	public Energize(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onFinish() {
		setDoubleNextMagic(true);
	}
}
