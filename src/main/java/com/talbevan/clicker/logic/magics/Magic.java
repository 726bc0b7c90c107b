/*
 * Base timed spell that subclasses customise through onStart and onFinish. start moves an enabled,
 * unlocked spell into work. act, called each tick, ends work after duration and then cooling once
 * coolingTime has passed since startTime, so the cooldown includes the working time. Static state
 * shared by all spells holds the doubling flag that onStart reads and the last two spells started.
 * Locked spells ignore both start and act.
 */
package com.talbevan.clicker.logic.magics;

import com.talbevan.clicker.Clicker;
import com.talbevan.clicker.logic.Logic;

public class Magic {

	/**
	 * Shared by all spells; start clears it right after onStart, so only the next spell started
	 * sees it as true.
	 */
	protected static boolean doubleNextMagic = false;
	/**
	 * Placeholder that seeds the history and has no logic, so Reload shifting it only changes its
	 * own start time.
	 */
	public static Magic NULL = new Magic(0, 0);
	protected static Magic lastUsed = NULL;
	protected static Magic lastButOneUsed = NULL;

	protected boolean cooling;
	protected long coolingTimeLeft;

	protected long startTime;
	protected boolean work;
	protected long duration;
	protected long coolingTime;

	protected boolean enable;

	private boolean lock;

	protected Logic logic;

	protected int icoId;

	/**
	 * Duration and cooling time are scaled by 1000 to match the times passed to start and act; a
	 * new spell is enabled but locked until setLock(false).
	 */
	public Magic(long duration, long coolingTime) {
		this.duration = duration * 1000;
		this.coolingTime = coolingTime * 1000;
		this.enable = true;
		this.lock = true;
	}

	public Magic(long duration, long coolingTime, Logic logic, int icoId) {
		this.duration = duration * 1000;
		this.coolingTime = coolingTime * 1000;
		this.enable = true;
		this.lock = true;
		this.logic = logic;
		this.icoId = icoId;
	}

	/**
	 * Restores a saved start time and always resumes the spell as cooling; a null saved value
	 * leaves the state untouched.
	 */
	public void loadStartTime(Long savedStartTime, long lastTime,
			long lastSystemTime) {
		if (savedStartTime != null) {
			startTime = savedStartTime;

			// A start time ahead of device time is rebuilt as now minus the system time elapsed
			// since lastSystemTime, offset by savedStartTime minus lastTime.
			if (startTime > Clicker.deviceTime.getTime()) {
				long systemDelta = Clicker.deviceTime.getTimeSystem()
						- lastSystemTime;
				startTime = Clicker.deviceTime.getTime() - systemDelta
						- lastTime + savedStartTime;
			}

			// Clamps into [now - coolingTime, now]; e.g. coolingTime 60000, now 100000, saved
			// 10000 gives 40000, so the next act ends cooling.
			if (startTime > Clicker.deviceTime.getTime()
					|| Clicker.deviceTime.getTime() - startTime > coolingTime) {
				startTime = Clicker.deviceTime.getTime() - coolingTime;
			}

			work = false;
			enable = false;
			cooling = true;
		}
	}

	public void start(long time) {
		if (!lock) {
			if (enable) {
				startTime = time;
				work = true;
				enable = false;
				onStart();
				// Cleared only after onStart, so this spell uses the doubled bonus and no later
				// spell does.
				Magic.setDoubleNextMagic(false);
				
				// Energize is left out of the history so a following Reload targets the spell cast
				// before it; the history is updated after onStart, so Reload still sees the
				// previous spell.
				if (!(this instanceof Energize)) {
					lastButOneUsed = lastUsed;					
					lastUsed = this;
				}
			}
		}
	}

	public void act(long time) {
		if (!lock) {
			if (work) {
				coolingTimeLeft = coolingTime + startTime - time;
				if (workFinish(time)) {
					work = false;
					// If duration is at least coolingTime, work ends straight into enabled; e.g.
					// duration 30000 and coolingTime 600000 leave 570000 of cooling.
					cooling = !coolingFinish(time);
					enable = !cooling;
					onFinish();
				}
			}

			// Also runs in the call where work just ended, so no tick is lost.
			if (cooling) {
				if (coolingFinish(time)) {
					cooling = false;
					enable = true;
				} else {
					coolingTimeLeft = coolingTime + startTime - time;
				}
			}
		}
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	private boolean coolingFinish(long time) {
		return coolingTime <= time - startTime;
	}

	private boolean workFinish(long time) {
		return duration <= time - startTime;
	}

	public boolean isWork() {
		return work;
	}

	public boolean isEnable() {
		return enable;
	}

	public boolean isCooling() {
		return cooling;
	}

	public long getCoolingTimeLeft() {
		return coolingTimeLeft;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public boolean isLock() {
		return lock;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getIcoId() {
		return icoId;
	}

	public static boolean isDoubleNextMagic() {
		return doubleNextMagic;
	}

	public static void setDoubleNextMagic(boolean doubleNextMagic) {
		Magic.doubleNextMagic = doubleNextMagic;
	}

	/**
	 * Moving startTime back shortens the remaining work and cooling by the same amount.
	 */
	public void decCoolingTimeLeft(long time) {
		startTime -= time;
	}

}
