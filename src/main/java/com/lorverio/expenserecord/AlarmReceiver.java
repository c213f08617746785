package com.lorverio.expenserecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.lorverio.expenserecord.Activity.HomeActivity;

/**
 * The class requires API 26, while the version check below still guards the channel call on its
 * own.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Either extra is null if the sender did not set it; the notification then shows no title
        // or text.
        String mTitle = intent.getStringExtra("title");
        String mMessage = intent.getStringExtra("message");

        Intent homeIntent = new Intent(context, HomeActivity.class);
        // Request code 0 and flags 0 for the same target Intent, so every alarm resolves to the
        // same PendingIntent for HomeActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,homeIntent,0);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Build.VERSION.SDK_INT always gives current API level number
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an existing id keeps the importance fixed at first
            // creation, so editing it here doesn't reach existing installs.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);

            //All notifications must be posted to a notification channel from API level 26 on
            //channel id here must match with channel id when create notification
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // (channel id must be same as notification channel id)
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,"channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(pendingIntent);
        //notification id 1: a new notification replaces the previous one
        notificationManager.notify(1,builder.build());
    }
}
