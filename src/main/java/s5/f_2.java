/*
 * An unchecked wrapper: the original throwable is kept as the cause and is returned by getCause().
 */
package s5;

/**
 * The app's failure of a task's continuation, moved into this package by the shrinker; the cause
 * is the real error.
 */
public class f_2 extends RuntimeException {
    public f_2(Throwable cause) {
        super(cause);
    }
}
