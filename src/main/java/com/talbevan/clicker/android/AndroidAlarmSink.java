package com.talbevan.clicker.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.talbevan.clicker.AlarmSink;

/**
 * The game's reminders on Android: each one is set with AlarmManager for AlarmReceiver, which
 * posts it as a notification. removeAlarms cancels all that were set, also by an earlier run,
 * whose count commit keeps in preferences.
 */
public class AndroidAlarmSink implements AlarmSink {

    private final Activity activity;
    private final SharedPreferences prefs;
    /**
     * Alarms set so far, counting earlier runs; their request codes are 0 to count-1.
     */
    private int count;

    public AndroidAlarmSink(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences("alarms", Context.MODE_PRIVATE);
        count = prefs.getInt("count", 0);
    }

    @Override
    public void addAlarm(long time, String title, String text) {
        Intent intent = new Intent(activity, AlarmReceiver.class)
                .putExtra(AlarmReceiver.ID, count).putExtra(AlarmReceiver.TITLE, title).putExtra(AlarmReceiver.TEXT, text);
        // Each alarm gets its own request code, so it does not replace another one; removeAlarms
        // relies on the codes running from 0.
        alarms().set(AlarmManager.RTC_WAKEUP, time, broadcast(count++, intent));
        // The game adds alarms as it pauses and commits none after them.
        commit();
    }

    @Override
    public void removeAlarms() {
        for (int i = 0; i < count; i++) {
            // A PendingIntent matches on request code and target, not extras, so a bare intent
            // finds each alarm to cancel.
            alarms().cancel(broadcast(i, new Intent(activity, AlarmReceiver.class)));
        }
        // The reset count is stored only on commit; a restart before that cancels the same codes
        // again.
        count = 0;
    }

    @Override
    public void commit() {
        prefs.edit().putInt("count", count).apply();
    }

    /**
     * Android 13 and later post notifications only with the player's permission.
     */
    @Override
    public boolean isAskEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void enableNotifications() {
        // Below Android 13, or with permission already granted, nothing is asked.
        if (isAskEnabled()) {
            // Posted to the UI thread, because this may be called from another thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
                }
            });
        }
    }

    private AlarmManager alarms() {
        return (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent broadcast(int id, Intent intent) {
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier intent with the same code.
        return PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
