/*
 * A Runnable carrying a service client, app info and a kind; running it calls the client's
 * checkOnWorkerThread and nothing else.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzr;

/**
 * A message to the measurement service about the app (kind 2: it went to the background).
 */
public final class ActivityHolder implements Runnable {
    public final ServiceClient client;
    public final zzr appInfo;
    public final int kind;

    public ActivityHolder(ServiceClient client, zzr appInfo, int kind) {
        this.client = client;
        this.appInfo = appInfo;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.checkOnWorkerThread();
    }
}
