/*
 * Alarm sender whose methods do nothing; Clicker's no-argument constructor uses it.
 */
package com.talbevan.clicker;

public class EmptyAlarmSender implements AlarmSender {

    @Override
    public void addAlarm(long time, String title, String text) {

    }

    @Override
    public void removeAlarms() {

    }
}
