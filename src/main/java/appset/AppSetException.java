/*
 * Checked exception that carries only a message.
 */
package appset;

public final class AppSetException extends Exception {
    public AppSetException(String str) {
        super(str);
    }
}
