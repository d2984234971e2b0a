/*
 * Builds and posts the To Do Today reminder each time a broadcast reaches it, creating the
 * notification channel first where the platform needs one.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Receives the daily alarm that TodoTodayActivity sets and posts a reminder whose tap opens To Do
 * Today.
 */
public class NotifReceiver extends BroadcastReceiver {
    /**
     * Channel id and notification id are constants, so every post lands on one channel and
     * replaces the previous reminder instead of stacking.
     */
    static final String CHANNEL_ID = "todo_today";
    static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id does not add a
        // second channel, so doing it on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "To Do Today", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, TodoTodayActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP reuses a
        // To Do Today already in the task instead of stacking another.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT refreshes the extras of any existing pending intent with request
        // code 0 rather than keeping stale ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("To Do Today")
                .setContentText("See what is planned for today")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
