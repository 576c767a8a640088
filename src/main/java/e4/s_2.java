/*
 * One eagerly created instance is returned by a(); its Uploader d has a method c that logs the
 * context's id, its c value and the attempt number at debug level under the tag "Transport".
 */
package e4;

import android.util.Log;

/**
 * The app's event transport runtime, moved into this package by the shrinker: a() the instance, d its uploader
 * (c schedules an upload of a transport context).
 */
public final class s_2 {
    private static final s_2 INSTANCE = new s_2();
    public final Uploader d = new Uploader();

    public static s_2 a() {
        return INSTANCE;
    }

    public static final class Uploader {
        public void c(j_2 context, int attempt) {
            Log.d("Transport", "upload " + context.id + " priority " + context.c + " attempt " + attempt);
        }
    }
}
