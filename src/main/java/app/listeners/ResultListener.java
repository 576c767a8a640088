/*
 * Callback base; each subclass defines what to do with the result map.
 */
package app.listeners;

import java.util.Map;

/**
 * Gets the reply of a server request (DictionaryTask): the values it returned, by key.
 */
public abstract class ResultListener {
    public abstract void onResult(Map result);
}
