package com.talbevan.clicker;

/**
 * The game's clock (ClickerGame.clock), on DeviceTime. Game time and system time are both wall
 * clock milliseconds, so saved times stay valid across restarts; the other names read one of the
 * two. The start time is taken when the clock is made and again on resume.
 */
public class Clock extends DeviceTime {

    /**
     * Set from game time as the clock is made; resume() moves it later.
     */
    private long startTime = getTime();

    public long now() {
        return getTime();
    }

    public long currentTime() {
        return getTime();
    }

    public long getCurrentTime() {
        return getTime();
    }

    public long getMillis() {
        return getTime();
    }

    public long getTicks() {
        return getTime();
    }

    public long getSystemTime() {
        return getTimeSystem();
    }

    public long getBaseTime() {
        return getTimeSystem();
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * From here on, getStartTime reports the last resume instead of when the clock was made.
     */
    public void resume() {
        startTime = getTime();
    }
}
