package com.soldalio.dtmb.testbluy.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the reminder of a reserved programme: an alarm that fires AlarmReceiver with the channel id ("id") and the
 * programme's name ("name") when the programme starts, secondsUntilStart from now.
 */
public class SendBroad {

    public static void send(Context context, String channelId, String name, int secondsUntilStart) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("id", channelId);
        intent.putExtra("name", name);
        // One alarm per programme: the extras don't tell PendingIntents apart, the request code does.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (channelId + name).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 1000L makes the product a long; in int, 3,000,000 s (about 35 days) times 1000 would
        // overflow. The same programme set again replaces its alarm and extras. RTC_WAKEUP wakes
        // the device, and set() may fire late, batched with other alarms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + secondsUntilStart * 1000L, pendingIntent);
    }
}
