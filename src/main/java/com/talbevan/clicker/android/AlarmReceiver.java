/*
 * Turns an alarm broadcast into a notification built from the intent's extras; tapping it opens
 * AndroidLauncher and dismisses it.
 */
package com.talbevan.clicker.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts a reminder that AndroidAlarmSink set as a notification; tapping it opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Extra keys shared with AndroidAlarmSink, which fills them in when it sets each alarm.
     */
    static final String ID = "id", TITLE = "title", TEXT = "text";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android 8 a notification needs a channel, and creating one whose id already exists
        // does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("reminders",
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "reminders");
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, AndroidLauncher.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The id is the alarm's index from AndroidAlarmSink, so alarms set one after another show
        // as separate notifications; a missing id gives 0.
        manager.notify(intent.getIntExtra(ID, 0), builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(intent.getStringExtra(TITLE)).setContentText(intent.getStringExtra(TEXT))
                .setContentIntent(open).setAutoCancel(true).build());
    }
}
