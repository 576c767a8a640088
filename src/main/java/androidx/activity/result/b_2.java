/*
 * Single-method callback: a receives one result object of whatever type the caller passes.
 */
package androidx.activity.result;

/**
 * The app's callback of an activity result, moved into this package by the shrinker.
 */
public interface b_2 {
    void a(Object result);
}
