/*
 * One-shot result slot: a latch of one is released by the first call to j or k.
 */
package u;

import java.util.concurrent.CountDownLatch;

/**
 * The app's settable future, moved into this package by the shrinker: j sets the value, k the failure.
 */
public class h_2 {
    public final CountDownLatch done = new CountDownLatch(1);
    public volatile Object value;
    public volatile Throwable failure;

    public boolean j(Object v) {
        // The value is written before countDown, so a thread that waited on done sees it; later
        // calls overwrite it while the latch stays at zero.
        value = v;
        done.countDown();
        return true;
    }

    public boolean k(Throwable t) {
        failure = t;
        done.countDown();
        return true;
    }
}
