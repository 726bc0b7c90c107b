/*
 * Gives the current wall-clock time in epoch milliseconds from both getters.
 */
package com.talbevan.clicker;

public class DeviceTime {

    public long getTime() {
        return System.currentTimeMillis();
    }

    public long getTimeSystem() {
        return System.currentTimeMillis();
    }
}
