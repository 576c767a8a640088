/*
 * Keeps a HashMap j from keys to connections; x4.q_2 looks up its x4.o_2 there by key.
 */
package x4;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's API connection manager, moved into this package by the shrinker: j the connections by
 * key.
 */
public final class e_2 {
    public final Map j = new HashMap();
}
