package com.torrefen.property;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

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
import app.settings.LayoutChecks;
import com.torrefen.task.ReceiverScheduler;

/** Settings: a reminder time saved on the reminders page sets the reminder alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Opens the reminders page over a fresh database with one dictionary. */
    private static AProperty openReminders() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        DatabaseManager db = AppContext.get().getDatabaseManager();
        db.refresh(null);
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        db.getHashTable().insert(dictionary, true);
        AProperty property = Robolectric.buildActivity(AProperty.class).setup().get();
        property.checkNotificationPermission();
        ShadowLooper.idleMainLooper();
        return property;
    }

    /** Sets hour and minute on the open time form and saves it. */
    private static void saveTime(AProperty property, int hour, int minuteStep) {
        LayoutChecks form = property.exportState;
        form.spHour.setSelection(hour);
        form.spMinute.setSelection(minuteStep);
        form.btnOk.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static List<?> times() {
        return AppContext.get().getDatabaseManager().getBlobTable().getAll();
    }

    @Test
    public void aTappedReminderTimeIsEdited() {
        AProperty property = openReminders();
        property.notificationSettings.addTagButton.performClick();
        saveTime(property, 7, 6);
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

        assertEquals(7, app.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE)
                .getInt("SETT_NOTIFICATION_TIME_HOUR", -1));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(property.getSystemService(AlarmManager.class))
                .peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(ReceiverScheduler.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
