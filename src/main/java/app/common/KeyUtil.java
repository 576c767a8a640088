/*
 * check throws IllegalStateException and checkNotNull throws NullPointerException, both without a
 * message; checkNotNull returns its argument, so it can wrap an expression.
 */
package app.common;

/**
 * The app's precondition checks: a broken one stops the caller with an exception.
 */
public final class KeyUtil {
    private KeyUtil() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
