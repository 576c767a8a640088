/*
 * Forwards crash-session queries to a delegate bridge held in an AtomicReference; until one is
 * set, the queries answer false and forSession returns the shared no-op Callback. The constructor
 * registers a callback holding this object with deferred. openNativeSession bypasses the delegate:
 * it logs, then hands the session id, the long value and the callback to deferred as an event.
 */
package crashlytics;

import a8.k1_2;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import k4.h_2;

import r7.p_2;

public final class CrashlyticsBridge {
    public static final Callback noOpHolder = new Callback();
    public final AtomicReference delegate = new AtomicReference(null);
    public final p_2 deferred;
    public CrashlyticsBridge(p_2 deferred) {
        this.deferred = deferred;
        deferred.a(new a6.a_2(18, this));
    }
    public final Callback forSession(String sessionId) {
        CrashlyticsBridge delegate = (CrashlyticsBridge) this.delegate.get();
        return delegate == null ? noOpHolder : delegate.forSession(sessionId);
    }
    public final boolean isAvailable() {
        CrashlyticsBridge delegate = (CrashlyticsBridge) this.delegate.get();
        return delegate != null && delegate.isAvailable();
    }
    public final boolean hasSession(String sessionId) {
        CrashlyticsBridge delegate = (CrashlyticsBridge) this.delegate.get();
        return delegate != null && delegate.hasSession(sessionId);
    }
    public final void openNativeSession(String sessionId, long l, k1_2 sessionCallback) {
        String message = z1.a_2.o("Deferring native open session: ", sessionId);
        // 2 is Log.VERBOSE, so the message is written only when verbose logging is enabled for the
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        p_2 connector = this.deferred;
        h_2 event = new h_2(sessionId, l, sessionCallback);
        connector.a(event);
    }
}
