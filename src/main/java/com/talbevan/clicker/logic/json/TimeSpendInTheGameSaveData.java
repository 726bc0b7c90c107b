package com.talbevan.clicker.logic.json;

/**
 * The time-in-game achievement in the save, with the play time counted so far in ms.
 */
public class TimeSpendInTheGameSaveData extends AchievementSaveData {

    /**
     * Kept as a long: in ms an int would overflow after about 24.8 days.
     */
    private long spendTime;

    public long getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(long spendTime) {
        this.spendTime = spendTime;
    }
}
