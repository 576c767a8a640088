/*
 * Holds an x4.q_2 request, a Set of scopes and a w4.c_2 client, all of them set from outside.
 */
package x4;

import java.util.Set;

/**
 * The app's sign-in coordinator, moved into this package by the shrinker: j the request, g the
 * scopes, i the sign-in client.
 */
public final class w_2 {
    public q_2 j;
    public Set g;
    public w4.c_2 i;
}
