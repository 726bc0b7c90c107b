package com.talbevan.clicker.logic.achievement;

/**
 * A span of time in ms: from start (included) to end (excluded).
 */
public class TimeWindow {
    private final long start;
    private final long end;

    public TimeWindow(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public boolean contains(long time) {
        // The end is excluded, so back-to-back windows never both hold the same moment.
        return time >= start && time < end;
    }

    public long remainingAt(long time) {
        // Negative once time is past the end; nothing here clamps it.
        return end - time;
    }

    public long getStart() {
        return start;
    }
}
