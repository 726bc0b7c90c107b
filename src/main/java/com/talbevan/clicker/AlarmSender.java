/*
 * Contract for scheduling timed notifications, each with a title and text, and for clearing them.
 */
package com.talbevan.clicker;

public interface AlarmSender {
    void addAlarm(long time, String title, String text);
    void removeAlarms();
}
