package com.torrefen.synch;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import app.db.DatabaseManager;
import app.model.Dictionary;
import app.model.Tag;

/** Tests against the replacement server (stubs/server): the server runs around the class, each test on its own database. */
public abstract class ServerTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        server.ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.ReplacementServer.stop();
    }

    // the app keeps its database in a static field: each test starts on its own
    @After
    public void closeDatabase() {
        if (DatabaseManager.database != null)
            DatabaseManager.database.close();
        DatabaseManager.database = null;
    }

    // runs the main looper until done holds; the app's AsyncTasks run on real background threads
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // runs the main looper until the app's AsyncTasks have been quiet for half a second
    protected static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0, quiet = 0; i < 1200 && quiet < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }

    // a dictionary of the language with a tag of that name that its owner shares; the dictionary's id
    protected static long dictionaryWithSharedTag(int languageId, String tagName) {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.openDatabase();
        Dictionary dictionary = new Dictionary();
        dictionary.languageId = languageId;
        long dictionaryId = db.getHashTable().insert(dictionary, true);
        Tag tag = new Tag();
        tag.name = tagName;
        tag.dictionaryId = dictionaryId;
        tag.openShare = true;
        db.getCountTable().insert(tag, true);
        return dictionaryId;
    }
}
