/*
 * run appends the time, a space and the message to the static list written, which all instances
 * share.
 */
package x7;

import java.util.ArrayList;

/**
 * The app's job that writes a breadcrumb message at a time (relative to the core's start), moved into this package
 * by the shrinker.
 */
public class n_2 implements Runnable {
    /**
     * The list is static, so entries from every job pile up for the life of the process, and this
     * class never clears it. ArrayList is not synchronized.
     */
    public static final ArrayList<String> written = new ArrayList<>();
    public final m_2.Core core;
    public final long time;
    public final String message;

    public n_2(m_2.Core core, long time, String message, int kind) {
        this.core = core;
        this.time = time;
        this.message = message;
    }

    @Override
    public void run() {
        // Example: time 1500 and message "start" add the entry "1500 start".
        written.add(time + " " + message);
    }
}
