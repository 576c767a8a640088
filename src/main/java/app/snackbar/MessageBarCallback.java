/*
 * Holds only a back reference to its bar, fixed at construction. MessageBarBase makes one per bar.
 */
package app.snackbar;

/**
 * The handle by which the bar manager knows a message bar.
 */
public final class MessageBarCallback {
    public final MessageBarBase bar;

    public MessageBarCallback(MessageBarBase bar) {
        this.bar = bar;
    }
}
