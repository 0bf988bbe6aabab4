/*
 * Turns an incoming broadcast into a status-bar notification that opens NotificationActivity. The
 * "id" and "name" extras are copied into the activity intent, wrapped with a back stack in a
 * PendingIntent, and attached to a notification whose text includes the name. On Android O and
 * later the notification uses a fixed channel that is created before posting.
 */
package com.soldalio.dtmb.testbluy.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.ui.NotificationActivity;

public class  AlarmReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "com.example.notificationDemo.channelId";
    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");
        // A missing extra is read as null and forwarded as null; in the notification text, Java
        // string concatenation then shows the word "null".
        Intent intentNotify = new Intent(context,NotificationActivity.class);
        intentNotify.putExtra("id", channelId);
        intentNotify.putExtra("name", name);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack adds the declared parent activities of NotificationActivity, so pressing
        // Back from it walks up that chain.
        stackBuilder.addParentStack(NotificationActivity.class);
        stackBuilder.addNextIntent(intentNotify);

        // Request code 0 is the same for every broadcast, so with FLAG_UPDATE_CURRENT each new one
        // replaces the extras of the earlier pending intent; apps targeting Android 12 and later
        // must state mutability, here FLAG_IMMUTABLE.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder =new Notification.Builder(context);
        // The channel must be set before build() so the notification carries it
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            builder.setChannelId(CHANNEL_ID);
        }
        Notification notification = builder.setContentTitle("5G云电视")
                .setContentText("您预约的节目"+name+"开始啦")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();

        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves the existing channel as is, so
        // repeating this on every broadcast changes nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, "NotificationDemo", NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 means each new broadcast replaces the notification still shown from the
        // previous one.
        notificationManager.notify(0, notification);

    }
}
