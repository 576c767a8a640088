/*
 * Drives the reminders page of the settings activity under Robolectric and checks three things:
 * the stored reminder times, the alarm scheduled from them and the notification the receiver
 * shows. openReminders grants the notification permission, allows exact alarms, resets the
 * database with one German dictionary and opens the page. saveTime fills in and confirms the time
 * form, alarm reads back the single scheduled alarm as hour:minute, and times lists the stored
 * reminder rows. Tests idle the main looper after each click so that posted UI and scheduling work
 * has run before they assert.
 */
package com.torrefen.property;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.view.ViewGroup;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.model.Language;
import app.model.SyncOptions;
import app.model.Word;
import app.settings.LayoutChecks;
import app.settings.NotificationSettingsView;
import com.torrefen.AStart;
import com.torrefen.task.ReceiverScheduler;

/** Settings: a reminder time saved on the reminders page sets the reminder alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Opens the reminders page over a fresh database with one dictionary. */
    private static AProperty openReminders() {
        // Both are granted before the activity starts, so that saving a time can post
        // notifications and schedule an exact alarm.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        db.getHashTable().insert(dictionary, true);
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        // The idle that follows lets whatever the permission check posts finish before the tests
        // click.
        property.checkNotificationPermission();
        ShadowLooper.idleMainLooper();
        return property;
    }

    /** Sets hour and minute on the open time form and saves it. */
    private static void saveTime(AProperty property, int hour, int minuteStep) {
        LayoutChecks form = property.exportState;
        form.spHour.setSelection(hour);
        // minuteStep is a spinner position, not minutes: aSavedReminderTimeSchedulesTheAlarm shows
        // that position 6 gives minute 30.
        form.spMinute.setSelection(minuteStep);
        form.btnOk.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The hour and minute of the one alarm set. */
    private static String alarm(AProperty property) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(property.getSystemService(AlarmManager.class))
                .getScheduledAlarms();
        // Fails unless exactly one alarm is scheduled, so several stored times must still leave a
        // single alarm.
        assertEquals(1, alarms.size());
        // The trigger time is read in the default time zone; MINUTE is not zero-padded, so 8:00
        // reads "8:0".
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        return at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE);
    }

    @Test
    public void timesAddedChangedAndDeletedLeaveTheAlarmOfTheStoredTime() {
        AProperty property = openReminders();
        NotificationSettingsView page = property.notificationSettings;
        page.panelContainer.performClick(); // "add time"
        // Hour 7 with step 6 stores 7:30; tapping the first row then reopens the form for that
        // time.
        saveTime(property, 7, 6);
        page.tagContainer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // Editing the only time to 8:00 moves the alarm to 8:0.
        saveTime(property, 8, 0);
        assertEquals("8:0", alarm(property));
        page.panelContainer.performClick();
        // Adding 9:00 as a second time leaves the alarm at 8:0.
        saveTime(property, 9, 0);
        assertEquals(2, times().size());
        assertEquals("8:0", alarm(property));

        // The row's first child is the delete control; the 2 s idle lets delayed work after the
        // click run.
        ViewGroup row = (ViewGroup) ((ViewGroup) page.tagContainer.getChildAt(0)).getChildAt(0);
        row.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(1, times().size());
        // 9 × 3,600,000 ms is 9:00 counted in milliseconds from midnight, so the time left is the
        // one added last, and the alarm follows it.
        assertEquals(9 * 3600000L, ((SyncOptions) times().get(0)).timeMillis);
        assertEquals("9:0", alarm(property));
    }

    @Test
    public void theReminderOpensAWordOfTheChosenFilter() {
        AProperty property = openReminders();
        DatabaseManager db = AppContext.get().getDatabaseManager();
        long learned = 0;
        for (String name : new String[]{"haus", "baum"}) {
            Word word = new Word();
            word.name = name;
            word.translation = name + "-t";
            word.closed = name.equals("haus");
            // savedTime supplies the dictionary id, so both words go into the dictionary that
            // openReminders created.
            word.dictionaryId = property.notificationSettings.savedTime.dictionaryId;
            long id = db.getMetaTable().insertWord(word, true, true);
            // Only haus is closed, so learned ends up holding haus's row id.
            learned = word.closed ? id : learned;
        }
        // Selecting position 1 of hourSpinner means the reminder may pick only haus.
        property.notificationSettings.hourSpinner.setSelection(1); // learned words
        ShadowLooper.idleMainLooper();

        // The receiver is called directly with an empty intent instead of waiting for the alarm.
        new ReceiverScheduler().onReceive(property, new Intent());

        Notification shown = shadowOf(property.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The notification text is the word's name and translation joined by " - ".
        assertEquals("haus - haus-t", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(AStart.class.getName(), open.getComponent().getClassName());
        // Building AStart from the pending intent's saved intent proves that the notification
        // opens the learned word.
        assertEquals(learned, Robolectric.buildActivity(AStart.class, open).create().get().itemId);
    }

    /**
     * Reminder times are the rows of getBlobTable, which the tests cast to SyncOptions.
     */
    private static List<?> times() {
        return AppContext.get().getDatabaseManager().getBlobTable().getAll();
    }

    @Test
    public void aTappedReminderTimeIsEdited() {
        AProperty property = openReminders();
        property.notificationSettings.addTagButton.performClick();
        saveTime(property, 7, 6);
        // Tapping the row edits that time, so saving 9:00 replaces 7:30 instead of adding a second
        // time.
        property.notificationSettings.tagContainer.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        saveTime(property, 9, 0);

        assertEquals(1, times().size());
        assertEquals(9 * 3600000L, ((SyncOptions) times().get(0)).timeMillis);
    }

    @Test
    public void aDeletedReminderTimeIsGone() {
        AProperty property = openReminders();
        property.notificationSettings.addTagButton.performClick();
        saveTime(property, 7, 6);
        // Same delete control as in the first test; both the stored row and its view must be gone.
        ViewGroup row = (ViewGroup) ((ViewGroup) property.notificationSettings.tagContainer.getChildAt(0)).getChildAt(0);
        row.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(0, times().size());
        assertEquals(0, property.notificationSettings.tagContainer.getChildCount());
    }

    @Test
    public void aSavedReminderTimeSchedulesTheAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // the reminders row is listed only when there is a dictionary
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        db.getHashTable().insert(dictionary, true);
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        property.checkNotificationPermission();
        ShadowLooper.idleMainLooper();
        property.notificationSettings.addTagButton.performClick();
        LayoutChecks form = property.exportState;
        form.spHour.setSelection(7);
        form.spMinute.setSelection(6);
        form.btnOk.performClick();
        ShadowLooper.idleMainLooper();

        // The hour is also saved in preferences; the default of -1 makes a missing value fail the
        // check.
        assertEquals(7, app.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE)
                .getInt("SETT_NOTIFICATION_TIME_HOUR", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(property.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        // Minute position 6 gives 30, so the minute spinner moves in five-minute steps.
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm's pending intent targets ReceiverScheduler, the receiver that
        // theReminderOpensAWordOfTheChosenFilter calls directly.
        assertEquals(ReceiverScheduler.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
