/*
 * Subclasses receive the finished job's result string through one method.
 */
package app.common;

/**
 * A callback that gets the text result of a background job (a backup's message, a loaded dictionary).
 */
public abstract class ListUtil {
    public abstract void onResult(String result);
}
