/*
 * A single static, mutable setting that starts at 0; the getter returns it as it was last set.
 */
package app.support;

/**
 * The storage the app keeps its folders in: 0 the shared (external) storage, any other value the internal files.
 */
public final class IntPrefs {
    public static Integer storageState = 0;

    public static Integer getStorageState() {
        return storageState;
    }
}
