/*
 * Only stores an int kind, fixed once in the constructor.
 */
package sdk;

/**
 * Makes the login sessions of a kind.
 */
public final class SessionFactory {
    public final int kind;

    public SessionFactory(int kind) {
        this.kind = kind;
    }
}
