/*
 * Gathers the state of one token refresh in one object. The three permission sets start empty and
 * are filled as results arrive. c is an AtomicBoolean, so the flag can be set on a callback thread
 * and read on another, and the same holds for Owner's d. The token b and owner g are fixed at
 * construction, while the fields of Result stay zero or null until they are set.
 */
package s2;

import com.facebook.AccessToken;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's token refresh, moved into this package by the shrinker: a its result, b the token it started from, c
 * whether the permissions call succeeded, d/e/f granted, declined and expired permissions, g its owner (d: in progress).
 */
public class c_2 {
    public final Result a = new Result();
    public final AccessToken b;
    public final AtomicBoolean c = new AtomicBoolean(false);
    public final Set<String> d = new HashSet<>();
    public final Set<String> e = new HashSet<>();
    public final Set<String> f = new HashSet<>();
    public final Owner g;

    public c_2(AccessToken token, Owner owner) {
        b = token;
        g = owner;
    }

    /** a: absolute expiry (s), b: relative expiry (s), c: new token, d: data access expiry (s), e: graph domain. */
    public static class Result {
        public int a;
        public int b;
        public Object c;
        public Object d;
        public Object e;
    }

    public static class Owner {
        public final AtomicBoolean d = new AtomicBoolean(false);
    }
}
