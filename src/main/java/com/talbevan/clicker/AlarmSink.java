package com.talbevan.clicker;

/**
 * The platform's notification service as the game sees it: alarms are added on pause and removed
 * on start and resume, each batch then committed. The tutorial asks whether notifications may be
 * offered and switches them on.
 */
public interface AlarmSink extends AlarmSender {
    /**
     * Ends a batch of added or removed alarms; AndroidAlarmSink stores its alarm count here.
     */
    void commit();

    /**
     * True when the tutorial should ask before switching notifications on.
     */
    boolean isAskEnabled();

    /**
     * Switches notifications on (the tutorial's "notify" answer).
     */
    void enableNotifications();
}
