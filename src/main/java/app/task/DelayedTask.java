/*
 * Rescans the first path of its array as a file when run, on behalf of the given activity.
 */
package app.task;

import android.app.Activity;

import java.io.File;

import app.files.FileUtils;
import app.requests.TaggedHolder;

/** Posted after a backup was written (kind 8): the backup file is scanned again so other apps see it complete. */
public final class DelayedTask implements Runnable {
    public final int kind;
    public final TaggedHolder holder;
    public final String[] paths;
    public final Activity activity;

    public DelayedTask(int kind, TaggedHolder holder, String[] paths, Activity activity) {
        this.kind = kind;
        this.holder = holder;
        this.paths = paths;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // paths must hold at least one entry; a null first entry skips the scan, and the false
        // flag is passed through to FileUtils.scanFile.
        if (paths[0] != null) {
            FileUtils.scanFile(activity, new File(paths[0]), false);
        }
    }
}
