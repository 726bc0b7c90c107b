package com.talbevan.clicker.logic.json;

/**
 * A timed achievement in the save: its class name, window start, progress and reached tier.
 */
public class AchievementSaveData {

    /**
     * Holds the achievement's class name, so saved entries depend on class names staying the same.
     */
    private String id;
    private long startTime;
    private long currentValue;
    private int reached;

    public void setId(String id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(long currentValue) {
        this.currentValue = currentValue;
    }

    public void setReached(int reached) {
        this.reached = reached;
    }
}
