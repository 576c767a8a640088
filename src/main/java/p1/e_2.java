/*
 * Extends g with one int, so each instance carries both the points object and d.
 */
package p1;

/**
 * The app's shape of a stroke with its kind (d), moved into this package by the shrinker.
 */
public class e_2 extends g {
    public int d;
}
