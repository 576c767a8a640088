/*
 * Lists, shares and restores backups of the app's SQLite database. n() resolves a backup name to a
 * file, or keeps the picked Uri, and starts an ActionClickListener. c() waits while
 * DatabaseManager reports an open transaction, then picks k() for a Uri or l() for a file. Both
 * end in restore(), which copies on a new thread and posts the outcome to the main thread. The ids
 * array carries progress to the caller, flags lets the screen stop the reply, and the static
 * DatabaseManager handles are closed and reopened around the swap.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import app.db.DatabaseManager;
import app.db.DbConfig;
import app.dialogs.AppContext;
import app.export.MediaScanClient;
import app.requests.TaggedHolder;
import app.settings.ActionClickListener;
import app.sync.SyncRunnable;
import app.util.AppUtils;

/**
 * The app's backup engine, moved into this package by the shrinker: lists the backup files of a folder, hands one out
 * for sharing, and restores the app's database from a backup file or a picked document on a thread of its own.
 */
public final class y_2 {
    /**
     * The kind given to the constructor; f() makes an instance of kind 1 to keep the media scan
     * connection.
     */
    public final int a;
    /** Restore attempts that found the database busy; SyncRunnable reopens the database after 10. */
    public int b;
    /** The media scanner connection of a file handed out, while it is scanned. */
    public Object c;

    public y_2(int kind) {
        this.a = kind;
    }

    /** Files of dir/folders with one of the extensions, by name: {size in KB, path}. Null without such a folder. */
    public static HashMap h(String dir, String[] extensions, ArrayList<String> folders) {
        // A null dir, or a folder that is missing or can't be listed (listFiles returns null),
        // gives null. An existing folder with no match gives an empty map.
        if (dir == null) return null;
        File[] files = folder(dir, folders).listFiles();
        if (files == null) return null;
        HashMap<String, Object[]> found = new HashMap<>();
        for (File file : files) {
            for (String extension : extensions) {
                // Directories never match. The first matching extension wins, and the loop then
                // moves on to the next file.
                if (file.isFile() && file.getName().endsWith(extension)) {
                    // The size is truncated to KB, so a 1500-byte file shows as 1 and any file
                    // under 1024 bytes shows as 0.
                    found.put(file.getName(), new Object[]{file.length() / 1024, file.getPath()});
                    break;
                }
            }
        }
        return found;
    }

    /**
     * The path of a backup to share. One in the app's own storage is copied out to the same folders under the shared
     * storage root first, where other apps can read it, and the media scanner is told of the copy.
     */
    public static String f(Activity activity, String name, boolean internal, String[] folders) throws IOException {
        List<String> list = Arrays.asList(folders);
        File source = locate(activity, name, internal, list);
        String root = AppUtils.getStorageRootPath(activity);
        // A missing file gives null. A backup outside the app's own storage, or any backup when
        // there is no storage root, is returned where it lies, without a copy.
        if (source == null || !internal || root == null) return source == null ? null : source.getPath();
        File target = new File(folder(root, list), name);
        // If creating the folders fails, opening the output stream throws an IOException to the
        // caller.
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Passing null ids skips the progress count; an existing file of that name is
            // overwritten.
            copy(in, out, null, 0);
        }
        y_2 scan = new y_2(1);
        MediaScannerConnection connection = new MediaScannerConnection(activity, new MediaScanClient(1, target.getPath(), scan));
        // The connection is stored in c before connect(), so it is already in place when the
        // client's callbacks arrive.
        scan.c = connection;
        connection.connect();
        return target.getPath();
    }

    /**
     * Restores the database from the named backup (found in the shared or, when internal, the app's own storage) or
     * from the picked document: the listener's first step runs now, the copy 50 ms later.
     */
    public final void n(Activity activity, DatabaseManager db, AppContext settings, int[] ids, String name, Uri uri,
                        Boolean internal, boolean[] flags, View.OnClickListener start, View.OnClickListener done,
                        TaggedHolder onSuccess, TaggedHolder onFailure) {
        File file = null;
        if (name != null) {
            // A null Boolean counts as false, meaning shared storage.
            boolean own = internal != null && internal;
            // Backups sit in MyDictionary/Backup, or in Backup directly where the storage root is the app's own.
            file = locate(activity, name, own, Arrays.asList("MyDictionary", "Backup"));
            if (file == null) file = locate(activity, name, own, Arrays.asList("Backup"));
            // If both searches fail, the name is used as a path as given. If no file exists there,
            // l() sees a length of 0 and the open in restore fails with error -1.
            if (file == null) file = new File(name);
        }
        // The listener runs at once, with a null view.
        new ActionClickListener(this, db, start, flags, activity, settings, ids, file, uri, done, onSuccess, onFailure)
                .onClick(null);
    }

    /** Restores now, or, while a transaction is open, tries again 100 ms later. */
    public final void c(Context context, DatabaseManager cache, AppContext settings, int[] ids, File file, Uri uri,
                        boolean[] flags, View.OnClickListener done, TaggedHolder onSuccess, TaggedHolder onFailure) {
        // While a transaction is open, the same arguments are posted again after 100 ms. new
        // Handler() binds to the calling thread's looper, so c() must run on a looper thread.
        if (DatabaseManager.transactionOpen) {
            new Handler().postDelayed(new SyncRunnable(this, flags, cache, uri, context, settings, ids, done, onSuccess,
                    onFailure, file), 100L);
            return;
        }
        // The busy count is reset only on the path that goes on to restore.
        b = 0;
        // A picked document takes precedence over a file when both are set.
        if (uri != null) {
            k(context, cache, settings, ids, uri, flags, done, onSuccess, onFailure);
        } else {
            l(context, cache, settings, ids, file, flags, done, onSuccess, onFailure);
        }
    }

    /** Restores the database from a picked document. */
    public static void k(Context context, DatabaseManager cache, AppContext settings, int[] ids, Uri uri,
                         boolean[] flags, View.OnClickListener done, TaggedHolder onSuccess, TaggedHolder onFailure) {
        // The total passed is 0, so ids[1] stays 0 and only ids[0] advances.
        restore(context, cache, ids, 0, () -> context.getContentResolver().openInputStream(uri), flags, done,
                onSuccess, onFailure);
    }

    /** Restores the database from a backup file. */
    public final void l(Context context, DatabaseManager cache, AppContext settings, int[] ids, File file,
                        boolean[] flags, View.OnClickListener done, TaggedHolder onSuccess, TaggedHolder onFailure) {
        // The file length sets the total; for example, a 3 MB file gives ids[1] of 3072.
        restore(context, cache, ids, file.length(), () -> new FileInputStream(file), flags, done, onSuccess,
                onFailure);
    }

    /**
     * Copies the backup next to the database, checks its version (1038: made by a later version, 1039: a version this
     * one can't take), then puts it in place of the database and reopens it. ids gets the KB copied and in all. The
     * outcome goes to the holders on the main thread, unless the screen has gone (flags[0] false).
     */
    private static void restore(Context context, DatabaseManager cache, int[] ids, long total,
                                Callable<InputStream> source, boolean[] flags, View.OnClickListener done,
                                TaggedHolder onSuccess, TaggedHolder onFailure) {
        new Thread(() -> {
            // -1 stays in place for any exception, so failures in copying, opening or renaming all
            // report as -1.
            int error = -1;
            File target = context.getDatabasePath(DbConfig.DATABASE_NAME);
            // The backup is first copied beside the database. The live file is only touched once
            // the copy is complete and its version has been checked.
            File copy = new File(target.getPath() + ".restore");
            try {
                // Set before the copy starts, so anyone reading ids sees the total from the
                // beginning.
                ids[1] = (int) (total / 1024);
                try (InputStream in = source.call(); OutputStream out = new FileOutputStream(copy)) {
                    copy(in, out, ids, total);
                }
                int version;
                // Opened read-only just to read the user_version. try-with-resources closes it
                // before the file is renamed.
                try (SQLiteDatabase backup = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
                    version = backup.getVersion();
                }
                // Opens the live database so that the static DatabaseManager.database read next
                // holds the current version.
                cache.openDatabase();
                int current = DatabaseManager.database.getVersion();
                // Only equal versions restore. For example, a backup at 12 against a current 11
                // gives 1038, and a backup at 10 against 11 gives 1039.
                if (version > current) {
                    error = 1038;
                } else if (version != current) {
                    error = 1039;
                } else {
                    // Both static handles are closed and cleared so that nothing holds the old
                    // file while it is replaced; openDatabase() below runs with both null.
                    DatabaseManager.database.close();
                    DatabaseManager.database = null;
                    DatabaseManager.helper.close();
                    DatabaseManager.helper = null;
                    // The journal, WAL and shared-memory files belong to the old database. Left in
                    // place, SQLite could apply them to the restored file.
                    new File(target.getPath() + "-journal").delete();
                    new File(target.getPath() + "-wal").delete();
                    new File(target.getPath() + "-shm").delete();
                    // renameTo reports failure by returning false. Throwing here keeps the code at
                    // -1.
                    if (!copy.renameTo(target)) throw new IOException("Database not replaced");
                    cache.openDatabase();
                    error = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path. After a successful rename the .restore file no longer
                // exists, so the delete does nothing.
                copy.delete();
            }
            int code = error;
            // The outcome is posted through the main looper so that the callbacks run on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // When flags[0] is false nothing is called. A null or empty flags array always
                // delivers.
                if (flags != null && flags.length > 0 && !flags[0]) return;
                // done runs before either outcome.
                if (done != null) done.onClick(null);
                if (code == 0) {
                    onSuccess.runTask();
                } else {
                    // Any nonzero code, whether 1038, 1039 or -1, goes to showRestoreError.
                    onFailure.showRestoreError(code);
                }
            });
        }).start();
    }

    private static File folder(String dir, List<String> folders) {
        File folder = new File(dir);
        // Each name is appended as a subfolder, so root with {MyDictionary, Backup} gives
        // root/MyDictionary/Backup.
        for (String name : folders) folder = new File(folder, name);
        return folder;
    }

    /** The named file in the shared storage root, or in the app's own data, files or root folder. */
    private static File locate(Activity activity, String name, boolean internal, List<String> folders) {
        ArrayList<String> dirs = new ArrayList<>();
        // Internal mode tries the system data directory, the app's files folder and the system
        // root directory, in that order; the first existing file wins.
        if (internal) {
            dirs.add(Environment.getDataDirectory().getPath());
            dirs.add(activity.getFilesDir().getPath());
            dirs.add(Environment.getRootDirectory().getPath());
        } else {
            dirs.add(AppUtils.getStorageRootPath(activity));
        }
        for (String dir : dirs) {
            // A null directory is skipped.
            if (dir == null) continue;
            File file = new File(folder(dir, folders), name);
            if (file.isFile()) return file;
        }
        return null;
    }

    private static void copy(InputStream in, OutputStream out, int[] ids, long total) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        int length;
        // The loop stops when read returns -1 at the end of the stream.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
            copied += length;
            // Progress counts whole KB and is updated after every chunk; for example, 20000 bytes
            // copied gives 19.
            if (ids != null) ids[0] = (int) (copied / 1024);
        }
    }
}
