/*
 * A one-method contract that takes the integer state to apply.
 */
package app.dispatch;

/**
 * Something whose state DispatchTask kind 0 resets.
 */
public interface StateTarget {
    void setState(int state);
}
