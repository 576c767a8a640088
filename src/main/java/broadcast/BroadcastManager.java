/*
 * Lazy singleton: the first getInstance call keeps its context, and later calls get the same
 * instance with their own context ignored. The method is synchronized so two threads cannot make
 * two instances.
 */
package broadcast;

import android.content.Context;

/**
 * The app's one broadcast manager for its own messages.
 */
public final class BroadcastManager {
    private static BroadcastManager instance;
    public final Context context;

    private BroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (instance == null) instance = new BroadcastManager(context);
        return instance;
    }
}
