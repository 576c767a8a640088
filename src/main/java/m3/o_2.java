/*
 * Single-method callback that receives a boolean on or off state.
 */
package m3;

/**
 * The app's callback told whether an SDK feature is on, moved into this package by the shrinker.
 */
public interface o_2 {
    void f(boolean enabled);
}
