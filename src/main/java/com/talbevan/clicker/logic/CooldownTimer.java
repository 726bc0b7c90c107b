/*
 * Stores a last-refresh and a start timestamp and reports whether twelve hours have passed since
 * the refresh while sharing is possible. It also builds a reward value from the owner's cost
 * table.
 */
package com.talbevan.clicker.logic;

import com.talbevan.clicker.ClickerGame;

public class CooldownTimer {
    GameLogic owner;
    private BigNumber stats = new BigNumber();
    private long lastRefresh = 0;
    private long startTime = 0;


    public CooldownTimer(GameLogic owner) {
        this.owner = owner;
    }

    public long getLastRefresh() {
        return lastRefresh;
    }

    public void setLastRefresh(long lastRefresh) {
        // A timestamp later than the current clock is stored as 0, so the cooldown reads as over
        // at once.
        this.lastRefresh = lastRefresh > ClickerGame.clock.currentTime() ? 0 : lastRefresh;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean isCooldownOver() {
        // twelve hours since the last refresh
        if (ClickerGame.sharePost.canShare() && (ClickerGame.clock.currentTime() > lastRefresh + 12 * 60 * 60 * 1000)) {
            return true;
        } else return false;
    }

    public BigNumber createStats() {
        // every fifth level uses the value of the level before it
        stats.copyFrom(owner.costTable.getScaledCost(owner.getMaxLevel() % 5 == 0 ? owner.getMaxLevel() - 1 : owner.getMaxLevel()));
        // The same stats object is overwritten and returned on each call; for example, max level
        // 10 takes level 9's scaled cost and multiplies it by 50.
        stats.multiply(50.0);
        return stats;
    }
}
