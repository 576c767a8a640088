/*
 * Keeps a context and a name, and turns each logEvent call into one debug log line.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The analytics event logger of an application id (name; null for the app's own): writes each event to the log.
 */
public final class TaggedHolderSupport {
    public final Context context;
    public final String name;

    public TaggedHolderSupport(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void logEvent(Bundle params, String event) {
        // The line holds the event name followed by the Bundle's own text form, under the tag
        // AppEvents.
        Log.d("AppEvents", event + " " + params);
    }
}
