/*
 * The restore flow hands a failed step's error code through here.
 */
package app.callbacks;

/**
 * Told the error code of a failed restore, to show its message.
 */
public interface ActionCallback {
    void showRestoreError(int errorCode);
}
