/*
 * Active-effect spell that, while working, calls logic.hitMagic at a fixed interval from act;
 * Magic.act still handles its duration and cooldown.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.logic.Logic;

public class ClickStorm extends Magic {

	long clickTime;
	long lastTime;

	public ClickStorm(long duration, long coolingTime, Logic logic, int icoId) {
		super(duration, coolingTime, logic, icoId);
	}

	@Override
	public void start(long time) {
		// Runs before super.start sets startTime, so lastTime gets the previous start time and the
		// first hit can fire on the first act.
		lastTime = startTime;
		super.start(time);
	}

	@Override
	public void onStart() {
		if (isDoubleNextMagic()) {
			// Half the 100 interval when doubled; at most one hit per act call, so act frequency
			// caps the rate.
			clickTime = 50;
		} else {
			clickTime = 100;
		}

	}

	@Override
	public void act(long time) {
		if (isWork() && time - lastTime >= clickTime) {
			lastTime = time;
			logic.hitMagic();
		}
		super.act(time);
	}

}
