/*
 * The constructor creates a hidden folder under the app's private files directory; mkdirs' result
 * is ignored, so an existing folder is fine.
 */
package app.crashlytics;

import android.content.Context;

import java.io.File;

/**
 * The folder the crash reporter keeps its files in.
 */
public final class CrashFiles {
    public final File filesDir;

    public CrashFiles(Context context) {
        filesDir = new File(context.getFilesDir(), ".crashlytics");
        filesDir.mkdirs();
    }
}
