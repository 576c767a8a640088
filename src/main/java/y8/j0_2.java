/*
 * A mutable pair of a session id string and a long start time.
 */
package y8;

/**
 * The app's session event, moved into this package by the shrinker: a the session id, b its start time.
 */
public class j0_2 {
    public String a;
    public long b;
}
