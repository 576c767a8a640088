/*
 * All rules live in static collections shared by the whole process and start empty until callers
 * fill them. b and c are hash sets, so lookups match names exactly and duplicates collapse.
 */
package p7;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's analytics event rules, moved into this package by the shrinker: b blocked events, c blocked origins,
 * d the parameters that keep an event from being forwarded.
 */
public final class a_2 {
    public static final Set<String> b = new HashSet<>();
    public static final Set<String> c = new HashSet<>();
    public static final Keys d = new Keys();

    /** A list of parameter names; d is its size. */
    public static final class Keys {
        public final java.util.ArrayList<String> list = new java.util.ArrayList<>();
        /**
         * d is a separate field and not tied to list.size(), so code that adds names must set it
         * to keep loops over get(i) in range.
         */
        public int d;

        public Object get(int i) {
            return list.get(i);
        }
    }
}
