/*
 * Writes each event string to the debug log under the tag AppEvents. The stored context is not
 * read by log.
 */
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * The analytics event logger of a training screen: writes each event ("<screen>_<event>") to the
 * log, as the app's other event logger does.
 */
public final class EventLogger {
    public final Context context;

    public EventLogger(Context context) {
        this.context = context;
    }

    public final void log(String event) {
        Log.d("AppEvents", event);
    }
}
