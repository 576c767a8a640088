/*
 * Follows AStart's two start paths. On an empty database, cleared before each test, AStart hands
 * on to AFirstSelectLang; the test filters for German, taps it and confirms, then checks that
 * exactly one German dictionary exists and that AMain opens. With a word stored and a daily
 * reminder saved, a start that carries the word's id clears the notifications, schedules the next
 * alarm and opens AMain on that word. Each next screen is read from the previous screen's shadow
 * and built by hand.
 */
package com.torrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Language;
import app.model.SyncOptions;
import app.model.Word;
import com.torrefen.task.ReceiverScheduler;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Before
    public void emptyDatabase() {
        new DatabaseManager(RuntimeEnvironment.getApplication()).refresh(null);
    }

    @Test
    public void firstRunCreatesTheFirstDictionaryAndOpensTheMainScreen() {
        AStart start = Robolectric.buildActivity(AStart.class).setup().get();
        // Two seconds of looper time let the start screen's posted hand-off run before its started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AFirstSelectLang.class.getName(), next.getComponent().getClassName());

        AFirstSelectLang pick = Robolectric.buildActivity(AFirstSelectLang.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pick.searchField.setText("German"); // as a keyboard types it, capital first
        assertTrue(pick.filteredLanguages.contains(Language.GERMAN));
        // A language's index in filteredLanguages is its grid position, so the view built for that
        // position is the German cell that gets clicked.
        int german = pick.filteredLanguages.indexOf(Language.GERMAN);
        pick.gridView.performItemClick(pick.gridView.getAdapter().getView(german, null, pick.gridView), german, german);
        // The confirm bar must have been laid out with a height before it can be tapped.
        assertTrue(pick.okLayout.getHeight() > 0);
        pick.okLayout.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A separate DatabaseManager on the same context reads back what the screen wrote.
        java.util.List<?> dictionaries = new DatabaseManager(pick).getHashTable().getAll();
        assertEquals(1, dictionaries.size());
        assertEquals(Language.GERMAN.id, ((Dictionary) dictionaries.get(0)).languageId);
        assertEquals(AMain.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pick.isFinishing());
    }

    @Test
    public void laterStartsClearTheRemindersScheduleTheNextAndOpenTheMainScreenOnTheWord() {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = Language.GERMAN.id;
        Word word = new Word();
        word.name = "Haus";
        word.dictionaryId = db.getHashTable().insert(dictionary, true);
        long wordId = db.getMetaTable().insertWord(word, true, true);
        SyncOptions time = new SyncOptions(); // a reminder time every day at noon
        // 12 × 3,600,000 ms = 43,200,000 ms, which is noon counted in milliseconds from midnight.
        time.timeMillis = 12 * 3600000L;
        time.monday = time.tuesday = time.wednesday = time.thursday = time.friday = time.saturday = time.sunday = true;
        db.getBlobTable().saveSyncOptions(time);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Scheduling once from the saved options and then clearing the alarms leaves none, so the
        // later non-null alarm proves that AStart scheduled one itself.
        new ReceiverScheduler().onReceive(RuntimeEnvironment.getApplication(), null);
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        shadowOf(alarms).getScheduledAlarms().clear();

        Intent fromReminder = new Intent(RuntimeEnvironment.getApplication(), AStart.class).putExtra("id", wordId);
        AStart start = Robolectric.buildActivity(AStart.class, fromReminder).setup().get();
        // The notifications are checked straight after setup, before any idling, so clearing them
        // happens while AStart is created.
        assertEquals(0, shadowOf(notifications).size());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AMain.class.getName(), next.getComponent().getClassName());
        assertEquals(wordId, next.getLongExtra("id", 0));
        // "from_start" marks that AMain was opened by AStart rather than from inside the app.
        assertTrue(next.getBooleanExtra("from_start", false));
        assertTrue(start.isFinishing());
    }
}
