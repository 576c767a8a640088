/*
 * Static accessors over process-wide fields: a() and b() return the context and id fields, which
 * are null until assigned. d() always returns the same single-thread executor, so jobs given to it
 * run one at a time in the order they were submitted.
 */
package s2;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's login SDK, moved into this package by the shrinker: a the context it was started with (it is never
 * started here, so none), b the application id (none is configured), r the server domain, d the executor of its
 * background jobs.
 */
public final class q_2 {
    public static String r = "facebook.com";
    public static String applicationId;
    public static Context applicationContext;
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Context a() {
        return applicationContext;
    }

    public static String b() {
        return applicationId;
    }

    public static Executor d() {
        return executor;
    }
}
