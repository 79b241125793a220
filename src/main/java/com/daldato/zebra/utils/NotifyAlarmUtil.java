package com.daldato.zebra.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.utils.Logger;
import com.daldato.zebra.entity.LocalNotifycation;
import com.daldato.zebra.receiver.AlarmReceiver;
import com.daldato.zebra.sqlite.DaoFactory;
import com.daldato.zebra.sqlite.dao.LocalNotifycationManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyAlarmUtil {

	/**
	 * 设置闹铃
	 */
	public static void setAlarm(Context context, String title, String text, int notifId) {
		cancelAlarm(context);
		// 第二个参数是用户自己定义的ID，后续需要通过ID来获取PendingIntent
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("notifyId", notifId);
		intent.putExtra("title", title);
		intent.putExtra("text", text);
		intent.setAction("com.daldato.zebra_clock");
		// alarm intent
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, 678, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// 间隔3天后提醒
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 10);
		calendar.set(Calendar.MINUTE, new Random().nextInt(30));
		calendar.set(Calendar.SECOND, 0);
		long firstTime = calendar.getTimeInMillis();
		if (firstTime < System.currentTimeMillis()) {
			firstTime = firstTime + 1000 * 60 * 60 * 24 * 3;
		}
		// 开启闹钟
		LogUtils.logDebug("AlarmManagerUtil", "设置闹铃时间" + DateUtil.formatDate(new Date(firstTime), "yyyy-MM-dd HH:mm:ss"));
		if (Build.VERSION.SDK_INT >= 19) {
			alarmManager.setWindow(AlarmManager.RTC_WAKEUP, firstTime, 0, sender);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
		}
	}

	public static void cancelAlarm(Context context) {
		// 第二个参数是用户自己定义的ID，后续需要通过ID来获取PendingIntent
		Intent intent = new Intent("com.daldato.zebra_clock").setClass(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context, 678, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// 取消闹钟
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
	}

	public static void processNotifyData(JSONArray nvd) {
		Logger.error("AlarmManagerUtil", "processNvd " + nvd);
		boolean hasNewDataWithAlarm = false;
		LocalNotifycationManager localNotifycationManager = new LocalNotifycationManager(ChaosCore.getInstance().getContext());
		if (nvd != null) {
			for (int i = 0; i < nvd.length(); i++) {
				try {
					JSONObject jsonObject = nvd.getJSONObject(i);
					int notifyId = JsonUtils.getInt(jsonObject, "");
					String title = JsonUtils.getString(jsonObject, "");
					String text = JsonUtils.getString(jsonObject, "");
					// 如果本地已经存储了通知栏数据，则不需要设置闹铃
					Cursor stored = DaoFactory.getDao(ChaosCore.getInstance().getContext()).query(LocalNotifycation.class,
							"select notifyId from LocalNotifycation where notifyId=?", new String[]{notifyId + ""});
					boolean isStored = stored.moveToFirst();
					stored.close();
					if (isStored) {
						continue;
					}
					LocalNotifycation localNotifycation = new LocalNotifycation();
					localNotifycation.setNotifyId(notifyId);
					localNotifycation.setTitle(title);
					localNotifycation.setText(text);
					localNotifycationManager.save(localNotifycation);
					if (!hasNewDataWithAlarm) {
						hasNewDataWithAlarm = true;
						Logger.error("AlarmManagerUtil", "设置新数据的闹钟..." + title);
						setAlarm(ChaosCore.getInstance().getContext(), title, text, notifyId);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (!hasNewDataWithAlarm) {
				LocalNotifycation nextUnnotified = localNotifycationManager.getNextUnnotified();
				if (nextUnnotified != null) {
					Logger.error("AlarmManagerUtil", "设置老数据的闹钟..." + nextUnnotified.getTitle());
					setAlarm(ChaosCore.getInstance().getContext(), nextUnnotified.getTitle(), nextUnnotified.getText(), nextUnnotified.getNotifyId());
				}
			}
		}
	}
}
