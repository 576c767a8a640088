/*
 * q returns Throwable.toString, which is the class name plus the message when there is one; a null
 * argument throws.
 */
package w2;

/**
 * The app's error text helper, moved into this package by the shrinker: q the text of an error.
 */
public final class i_2 {
    public static String q(Throwable e) {
        return e.toString();
    }
}
