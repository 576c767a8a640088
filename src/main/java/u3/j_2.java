/*
 * Unchecked exception that carries an extra object in the public field a.
 */
package u3;

/**
 * The app's login error, moved into this package by the shrinker; a is what it came with.
 */
public class j_2 extends RuntimeException {
    public Object a;
}
