package com.torrefen.task;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.torrefen.R;

import java.util.Calendar;

/**
 * The word reminder: schedules an alarm for the next reminder time set in the settings (the days
 * of the week, hour and minute the notification settings save) and, when it goes off, shows the
 * reminder notification and schedules the next one. AStart calls schedule at launch.
 */
public final class ReceiverScheduler extends BroadcastReceiver {
	private static final String[] DAY_KEYS = {"SETT_NOTIFICATION_TIME_SUNDAY", "SETT_NOTIFICATION_TIME_MONDAY",
			"SETT_NOTIFICATION_TIME_TUSDAY", "SETT_NOTIFICATION_TIME_WEDNESDAY", "SETT_NOTIFICATION_TIME_THURSDAY",
			"SETT_NOTIFICATION_TIME_FRIDAY", "SETT_NOTIFICATION_TIME_SATURDAY"};
	// The settings screen's defaults: Monday to Friday on, 12:00.
	private static final boolean[] DAY_DEFAULTS = {false, true, true, true, true, true, false};
	private static final String CHANNEL = "reminders";

	public void schedule(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, ReceiverScheduler.class),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		alarms.cancel(alarm);
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, sp.getInt("SETT_NOTIFICATION_TIME_HOUR", 12));
		// The minute setting is a position in steps of five minutes.
		next.set(Calendar.MINUTE, sp.getInt("SETT_NOTIFICATION_TIME_MINUTE", 0) * 5);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		long now = System.currentTimeMillis();
		for (int day = 0; day < 8; day++) {
			int weekDay = next.get(Calendar.DAY_OF_WEEK) - 1;
			if (next.getTimeInMillis() > now && sp.getBoolean(DAY_KEYS[weekDay], DAY_DEFAULTS[weekDay])) {
				alarms.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarm);
				return;
			}
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.notifications),
				NotificationManager.IMPORTANCE_DEFAULT));
		PendingIntent open = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification))
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		manager.notify(1, notification);
		schedule(context);
	}
}
