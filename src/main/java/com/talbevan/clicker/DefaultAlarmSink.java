package com.talbevan.clicker;

/**
 * Sink used when the platform provides none: nothing is scheduled, and notifications are never
 * offered.
 */
public class DefaultAlarmSink extends EmptyAlarmSender implements AlarmSink {

    @Override
    public void commit() {

    }

    /**
     * False, so the tutorial never offers notifications when no sink is provided.
     */
    @Override
    public boolean isAskEnabled() {
        return false;
    }

    @Override
    public void enableNotifications() {

    }
}
