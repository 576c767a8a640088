/*
 * b is volatile, so once one thread assigns it, other threads see the set; a starts as an empty
 * hash set.
 */
package r7;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's lazy set of provided values, moved into this package by the shrinker: a the providers queued while b
 * (the values) is not made yet.
 */
public class o_2 {
    public Set<q8.b_2> a = new HashSet<>();
    public volatile Set<Object> b;
}
