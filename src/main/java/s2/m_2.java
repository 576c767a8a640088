/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package s2;

/**
 * The app's login SDK error, moved into this package by the shrinker.
 */
public class m_2 extends RuntimeException {
    public m_2(String message) {
        super(message);
    }
}
