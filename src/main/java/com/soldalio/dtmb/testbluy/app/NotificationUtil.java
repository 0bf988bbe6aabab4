/*
 * Posts a single status notification on behalf of the wrapped Context. sendNotification makes sure
 * the fixed channel exists on Android 8 and later, builds the content through getNotification_25
 * and hands it to the lazily fetched NotificationManager. Because the channel id in the builder
 * and the channel created must match, both use sID.
 */
package com.soldalio.dtmb.testbluy.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.soldalio.dtmb.testbluy.R;

public class NotificationUtil extends ContextWrapper {
    //通知渠道的id
    public static final String sID = "channel_1";
    //用户可以看到的通知渠道的名字.
    public static final String sName = "channel_name_1";
    //通知管理
    private NotificationManager mManager;

    public NotificationUtil(Context context) {
        super(context);
    }

    //发送通知
    public void sendNotification(String title,String content) {
        // Every call uses notification id 1, so a new notification replaces the previous one.
        // From Android 8 a notification shows only in a channel, created here before its first use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset its settings, so calling this
            // on every send is harmless.
            getmManager().createNotificationChannel(new NotificationChannel(sID, sName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = getNotification_25(title,content).build();

        getmManager().notify(1, notification);
    }


    public NotificationManager getmManager() {
        // Looked up once and cached; later calls reuse the same manager.
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    public NotificationCompat.Builder getNotification_25(String title,String content) {

        // The channel id passed here must equal the one created in sendNotification, or Android 8
        // and later drops the notification. With auto-cancel off, tapping the notification leaves
        // it in place.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), sID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon_smail_logo)
                .setAutoCancel(false);
        return builder;
    }

}
