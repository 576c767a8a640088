/*
 * Three constants, in ordinal order DEFAULT, VERY_LOW, HIGHEST.
 */
package b4;

/**
 * The app's event priorities, moved into this package by the shrinker.
 */
public enum c_2 {
    DEFAULT, VERY_LOW, HIGHEST
}
