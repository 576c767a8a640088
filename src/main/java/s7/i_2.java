/*
 * b runs its tasks first in, first out; c starts idle at 1 and d starts at zero. f is one logger
 * for the class, named by its full class name.
 */
package s7;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/**
 * The app's sequential executor, moved into this package by the shrinker: b the queued tasks, c
 * the worker state (1 idle, 2 queuing, 3 queued, 4 running), d how many drains ran.
 */
public final class i_2 {
    public static final Logger f = Logger.getLogger(i_2.class.getName());
    public final ArrayDeque<Runnable> b = new ArrayDeque<>();
    public int c = 1;
    public long d;
}
