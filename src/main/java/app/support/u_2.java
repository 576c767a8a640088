/*
 * A Runnable whose only effect, when run, is one debug line under the tag SdkUpdate that names its
 * kind and appId.
 */
package app.support;

import android.util.Log;

/**
 * The app's update job of an application id, moved into this package by the shrinker.
 */
public final class u_2 implements Runnable {
    public final String appId;
    public final int kind;

    public u_2(String appId, int kind) {
        this.appId = appId;
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.d("SdkUpdate", "Update " + kind + " for " + appId);
    }
}
