/*
 * One shared WeakHashMap whose entries go once their key is no longer otherwise reachable.
 */
package t0;

import java.util.WeakHashMap;

/**
 * The app's per-view registry, moved into this package by the shrinker: values kept for a view while it lives.
 */
public final class o0 {
    public static final WeakHashMap a = new WeakHashMap();
}
