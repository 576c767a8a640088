/*
 * Keeps what indexing needs: the activity, held weakly so the indexer never keeps it from being
 * collected, and a handler for posting work to the UI thread.
 */
package app.indexing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Indexes the view tree of an activity: the activity (held weakly) and the handler of its UI thread.
 */
public class ViewTreeIndexer {
    public final Reference<Activity> activityReference;
    /**
     * Bound to the main looper whatever thread builds the indexer.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** The last view tree sent; there is no indexing server here, so it stays with the indexer. */
    public volatile String lastTree;

    public ViewTreeIndexer(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public static String getTag() {
        return "ViewIndexer";
    }
}
