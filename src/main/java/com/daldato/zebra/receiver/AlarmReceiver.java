/*
 * Handles two of the app's own broadcasts. A timed alarm posts a notification and then moves on to
 * the next stored unnotified notification. A tap on that notification opens the app on the
 * matching notification. The alarm path wires up the tap path by building a pending broadcast back
 * to this receiver that carries the same notifyId, title and text. Both paths pass notifyId on,
 * and it is -1 when the extra is missing.
 */
package com.daldato.zebra.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.daldato.zebra.R;
import com.daldato.zebra.activity.home.MainActivity;
import com.daldato.zebra.activity.notification.NotificationActivity;
import com.daldato.zebra.application.Application;
import com.daldato.zebra.entity.LocalNotifycation;
import com.daldato.zebra.sqlite.dao.LocalNotifycationManager;
import com.daldato.zebra.utils.AppProcessUtils;
import com.daldato.zebra.utils.LogUtils;
import com.daldato.zebra.utils.NotifyAlarmUtil;

public class AlarmReceiver extends BroadcastReceiver {

    private final String tag = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        int notifyId = intent.getIntExtra("notifyId", -1);
        if ("com.daldato.zebra_clock".equals(action)) {
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("text");
            LogUtils.logDebug(tag, "定时消息->" + notifyId + "," + title);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Resources res = context.getResources();

            Notification.Builder builder = new Notification.Builder(context);
            // The launcher icon is cast to BitmapDrawable, so it must resolve to a bitmap resource
            // for this cast to succeed.
            builder.setLargeIcon(((BitmapDrawable) res.getDrawable(R.mipmap.ic_launcher)).getBitmap());

            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setTicker("");
            builder.setContentTitle(title);
            builder.setContentText(text);
            builder.setWhen(System.currentTimeMillis());

            builder.setDefaults(Notification.DEFAULT_ALL);//设置提示音
            builder.setAutoCancel(true);

            Intent acceptIntent = new Intent(context, AlarmReceiver.class);
            acceptIntent.putExtra("notifyId", notifyId);
            acceptIntent.putExtra("title", title);
            acceptIntent.putExtra("text", text);
            acceptIntent.setAction("com.daldato.zebra_notify_click");
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
            // extras, so a tap carries the notifyId of the latest alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(Application.getInstance(), 0, acceptIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // The fixed id 9999 makes each new alarm replace the previous notification rather than
            // stack beside it.
            manager.notify(9999, builder.build());

            //判断是否有下一条定时通知
            LocalNotifycationManager notifycationManager = new LocalNotifycationManager(context);
            // The current record is marked notified before the next one is looked up, so it is no
            // longer unnotified when that query runs.
            notifycationManager.setNotified(notifyId, true);

            LocalNotifycation notifycation = notifycationManager.getNextUnnotified();

            if (notifycation != null) {
                // Only the next pending record is passed to NotifyAlarmUtil, so alarms are chained
                // one at a time, each set from the previous delivery.
                NotifyAlarmUtil.setAlarm(context, notifycation.getTitle(), notifycation.getText(), notifycation.getNotifyId());
            }

        } else if ("com.daldato.zebra_notify_click".equals(action)) {
            if (AppProcessUtils.isAppProcessAlive(context, context.getPackageName())) {
                LogUtils.logInfo(this, "isAppAlive");
                // With MainActivity already in the task, NotificationActivity is opened directly.
                // CLEAR_TOP brings an existing instance forward instead of stacking another, and
                // NEW_TASK is required because a receiver context is not an activity.
                if (AppProcessUtils.isActivityInTask(context, MainActivity.class)) {
                    Intent notificationIntent = new Intent(context, NotificationActivity.class);
                    notificationIntent.putExtra("notifyId", notifyId);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(notificationIntent);
                } else {
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Otherwise the launcher activity is started and receives isNotify and
                    // notifyId as extras to act on.
                    launchIntent.putExtra("isNotify", true);
                    launchIntent.putExtra("notifyId", notifyId);

                    context.startActivity(launchIntent);
                }

            } else {
                LogUtils.logInfo(this, "noAppAlive");
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.putExtra("isNotify", true);
                launchIntent.putExtra("notifyId", notifyId);
                context.startActivity(launchIntent);
            }
        }
    }
}
