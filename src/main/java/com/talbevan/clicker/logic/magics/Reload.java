/*
 * Cuts the cooldown of recently cast spells by moving their start times back.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class Reload extends Magic {

	public Reload(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void onStart() {
		// lastUsed is still the spell before this one here; doubling also reaches the one before
		// that.
		lastUsed.decCoolingTimeLeft(3600000);
		
		if (isDoubleNextMagic())
			lastButOneUsed.decCoolingTimeLeft(3600000);
	}
	
}
