/*
 * A broadcast receiver that both arms and handles its own alarm. schedule cancels the current
 * alarm, then sets one RTC_WAKEUP alarm at the earliest next time over all stored SyncOptions
 * rows. When no row has a weekday set, it sets no alarm. onReceive posts a notification for the
 * word pickWord chooses and then calls schedule again, so the chain goes on one alarm at a time.
 */
package com.torrefen.task;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrefen.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.NotificationTime;
import app.model.SyncOptions;
import app.model.Tag;
import app.model.Word;
import app.util.AppUtils;

/**
 * The word reminder: schedules one alarm for the nearest of the reminder times stored on the
 * reminders page (time of day and week days) and, when it goes off, shows a word that the page's
 * filter selects (dictionary, not learned in the learned-% range / learned / all, tags) and
 * schedules the next one. The notification opens AStart with the word's id, which AStart passes
 * on to AMain. AStart calls schedule at launch, and the page after each add, change and delete.
 */
public final class ReceiverScheduler extends BroadcastReceiver {
	private static final String CHANNEL = "reminders";

	public void schedule(Context context) {
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with this explicit intent always gives the same PendingIntent, so the
		// cancel below removes whatever alarm an earlier call set.
		PendingIntent alarm = PendingIntent.getBroadcast(context, 0, new Intent(context, ReceiverScheduler.class),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		alarms.cancel(alarm);
		long now = System.currentTimeMillis();
		// Long.MAX_VALUE means "no time yet"; it survives only when there are no rows or no row
		// has a day set, and then no alarm is set.
		long next = Long.MAX_VALUE;
		for (Object time : AppContext.get().getDatabaseManager().getBlobTable().getAll()) {
			next = Math.min(next, nextTime((SyncOptions) time, now));
		}
		if (next < Long.MAX_VALUE) {
			// set is inexact, so the system may deliver the alarm somewhat late.
			alarms.set(AlarmManager.RTC_WAKEUP, next, alarm);
		}
	}

	/** When the stored time next comes on one of its week days after now; Long.MAX_VALUE with no day. */
	static long nextTime(SyncOptions time, long now) {
		boolean[] days = {time.sunday, time.monday, time.tuesday, time.wednesday, time.thursday, time.friday,
				time.saturday};
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(now);
		// timeMillis is an offset from midnight. Example: 27,900,000 gives hour 27,900,000 /
		// 3,600,000 = 7, and minute 27,900,000 / 60,000 = 465, 465 % 60 = 45, so 07:45.
		next.set(Calendar.HOUR_OF_DAY, (int) (time.timeMillis / 3600000L));
		next.set(Calendar.MINUTE, (int) (time.timeMillis / 60000L % 60));
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// Eight passes cover today plus the next seven days, so today's weekday is tried again a
		// week later when today's time has passed.
		for (int day = 0; day < 8; day++) {
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), matching the days array after
			// subtracting 1; a time equal to now is skipped.
			if (next.getTimeInMillis() > now && days[next.get(Calendar.DAY_OF_WEEK) - 1]) {
				return next.getTimeInMillis();
			}
			// Adding a day keeps the hour and minute. Example: at Monday 09:00 with 07:45 on
			// Mondays only, today fails the > now test, Tuesday to Sunday fail the day test, and
			// next Monday at 07:45 is returned.
			next.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Reached only when all seven day flags are false.
		return Long.MAX_VALUE;
	}

	/** A random word of the reminder's filter, or null. */
	static Word pickWord(DatabaseManager db) {
		// Only the first stored filter row is used; without one, no word is picked and the
		// notification shows its generic text.
		NotificationTime filter = db.getNumberTable().findFirst();
		if (filter == null) {
			return null;
		}
		ArrayList<Tag> tags = new ArrayList<>();
		if (filter.tags != null) {
			// Tag names are comma-separated; a name that isn't found, or is found with an id of 0
			// or less, is skipped.
			for (String name : filter.tags.split(",")) {
				Tag tag = db.getCountTable().findByName(filter.dictionaryId, name);
				if (tag != null && tag.id > 0) {
					tags.add(tag);
				}
			}
		}
		// An empty tag list is passed as null. Mode 2 fetches without the learned filter, and the
		// other modes use getByTagsFiltered with the flag true only for mode 1.
		ArrayList<?> found = filter.wordsMode == 2 ? db.getMetaTable().getByTags(filter.dictionaryId, tags.isEmpty() ? null : tags)
				: db.getMetaTable().getByTagsFiltered(filter.dictionaryId, tags.isEmpty() ? null : tags, filter.wordsMode == 1);
		ArrayList<Word> words = new ArrayList<>();
		// A null result is treated as no words.
		for (Object item : found != null ? found : new ArrayList<>()) {
			Word word = (Word) item;
			// not learned words: only those in the learned-% range
			if (filter.wordsMode != 0 || word.rate >= filter.learnedFrom && word.rate <= filter.learnedTo) {
				words.add(word);
			}
		}
		// Each word has the same chance of being picked.
		return words.isEmpty() ? null : words.get(new Random().nextInt(words.size()));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The channel must exist before notify; creating it again with the same id on every alarm
		// adds no second channel.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.notifications),
				NotificationManager.IMPORTANCE_DEFAULT));
		DatabaseManager db = AppContext.get().getDatabaseManager();
		AppUtils.readSettings(db);
		Word word = pickWord(db);
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		String text = context.getString(R.string.notification);
		// The "id" extra is set only when a word was found; otherwise the notification keeps the
		// generic notification string and opens the app plainly.
		if (word != null) {
			start.putExtra("id", word.id);
			// Translation variants separated by # are shown joined by commas, so "a#b" becomes "a,
			// b"; a null translation leaves "name - ".
			text = word.name + " - " + (word.translation != null ? word.translation.replace("#", ", ") : "");
		}
		// FLAG_UPDATE_CURRENT makes the single request-0 PendingIntent carry this word's extras
		// and replaces those of the previous notification.
		PendingIntent open = PendingIntent.getActivity(context, 0, start,
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build();
		// The notification id is fixed at 1, so each reminder replaces the one before instead of
		// stacking.
		manager.notify(1, notification);
		// Rescheduling comes last and starts from the current time, so the time that just fired is
		// now in the past and is not picked again.
		schedule(context);
	}
}
