/*
 * Mutable holder whose one public field c carries a value.
 */
package t4;

/**
 * The app's result holder, moved into this package by the shrinker; c is what it holds.
 */
public class h_2 {
    public Object c;
}
