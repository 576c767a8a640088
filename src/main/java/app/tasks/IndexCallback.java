/*
 * Receives a chosen position as a single int through onIndex.
 */
package app.tasks;

/**
 * Told the index of a chosen item.
 */
public interface IndexCallback {
    void onIndex(int index);
}
