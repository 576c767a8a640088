/*
 * Activity lifecycle callbacks that follow a single activity a by reference. The started and
 * destroyed flags turn true once that exact instance is started or destroyed, and nothing here
 * resets them. Events from other activities, and all other callbacks, are ignored. Events arrive
 * only while the object is registered with an Application.
 */
package h0;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's watcher of one activity while it is recreated, moved into this package by the shrinker: it notes when that
 * activity is started and destroyed.
 */
public final class c_2 implements Application.ActivityLifecycleCallbacks {
    public Activity a;
    public boolean started;
    public boolean destroyed;

    public c_2(Activity activity) {
        a = activity;
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) {}
    /**
     * The comparison is by identity: a recreated activity is a new instance, so its start does not
     * set the flag.
     */
    @Override public void onActivityStarted(Activity activity) { if (activity == a) started = true; }
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
    @Override public void onActivityDestroyed(Activity activity) { if (activity == a) destroyed = true; }
}
