/*
 * Static logging helpers that write debug lines under the Analytics tag. j logs the event name
 * with the button text, and b logs a screen name with the view's id.
 */
package j3;

import android.util.Log;

/**
 * The app's analytics event logger, moved into this package by the shrinker: j logs an event with a button text.
 */
public final class a_2 {
    public static void j(String eventName, String buttonText, float[] values) {
        Log.d("Analytics", eventName + " " + buttonText);
    }

    public static void b(android.view.View view, android.view.View rootView, String screenName) {
        Log.d("Analytics", screenName + " text view " + view.getId());
    }
}
