/*
 * Reads the ends of a list passed as a plain Object.
 */
package ob;

import java.util.List;

/**
 * The app's list helper, moved into this package by the shrinker: Q the first element, V the last.
 */
public final class j_2 {
    /**
     * The argument is cast to List; an empty list throws IndexOutOfBoundsException here and in V,
     * and a non-list throws ClassCastException.
     */
    public static Object Q(Object list) {
        return ((List<?>) list).get(0);
    }

    public static Object V(Object list) {
        List<?> l = (List<?>) list;
        return l.get(l.size() - 1);
    }
}
