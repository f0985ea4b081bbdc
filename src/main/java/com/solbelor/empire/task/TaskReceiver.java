/*
 * Handles the alarm broadcast set by TaskScheduler.scheduleNextAlarm. When push notifications are
 * enabled through PushAdManager and the stored IS_ON_FRONT flag is false, it posts a notification
 * with lights, vibration and the default sound that opens LoadingActivity when tapped. Whether or
 * not a notification is shown, it then cancels the alarm for the same action.
 */
package com.solbelor.empire.task;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solbelor.bannerad.pushAd.PushAdManager;
import com.solbelor.empire.LoadingActivity;
import com.solbelor.empire.deluxe.R;
import com.solbelor.util.StringUtil;
import com.solbelor.util.prefs.PrefsUtil;

public class TaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.solbelor.empire.task.TASK_ALARM")) {
            boolean isPushAdEnabled = PushAdManager.isEnabled(context);
            boolean isOnFront = PrefsUtil.getBoolean(context, "IS_ON_FRONT", false);

            // IS_ON_FRONT defaults to false, so if the preference was never written the
            // notification shows whenever push ads are enabled.
            if (isPushAdEnabled && !isOnFront) {
                PendingIntent contentIntent;
                Notification notification;

                String tickerText = context.getString(R.string.finish_selling);
                String contentText = context.getString(R.string.come_in_to_get_coins);

                CharSequence contentTitle = StringUtil.concat(tickerText, "", contentText);
                Intent notificationIntent = new Intent(context, LoadingActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP
                // reuses an existing LoadingActivity and closes activities above it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                // The second argument is the status-bar ticker text combining both strings;
                // setLatestEventInfo sets the title and text of the expanded entry.
                notification = new Notification(R.drawable.coin, contentTitle,
                        System.currentTimeMillis());
                notification.setLatestEventInfo(context, tickerText, contentText, contentIntent);

                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                // Opaque green LED flashing 500 ms on and 2000 ms off, applied because
                // FLAG_SHOW_LIGHTS is set above.
                notification.ledARGB = 0xFF00FF00;
                notification.ledOnMS = 500;
                notification.ledOffMS = 2000;

                notification.defaults |= Notification.DEFAULT_VIBRATE;
                // This URI is the system's default notification sound setting; the literal is
                // never empty, so sound is always set.
                String str = "content://settings/system/notification_sound";
                notification.sound = TextUtils.isEmpty(str) ? null : Uri.parse(str);

                NotificationManager mNotificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // The fixed id 128 makes each new notification replace the previous one instead of
                // adding another.
                mNotificationManager.notify(128, notification);
            }

            AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Built with the same action and request code 0 as the intent in scheduleNextAlarm, so
            // the cancel matches that alarm.
            Intent startServiceIntent = new Intent("com.solbelor.empire.task.TASK_ALARM");
            alarmMgr.cancel(PendingIntent.getBroadcast(context, 0, startServiceIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }
}
