/*
 * Cache directory with its trim state; e belongs to the lock d, so awaiting or signalling e
 * requires holding d.
 */
package m3;

import java.io.File;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The app's file cache, moved into this package by the shrinker: b its directory, c a trim is asked for, d the lock
 * and e the condition signalled after a trim.
 */
public class d0_2 {
    public final File b;
    public boolean c;
    public final ReentrantLock d = new ReentrantLock();
    public final Condition e = d.newCondition();

    public d0_2(File directory) {
        b = directory;
    }
}
