/*
 * Callback interface with one method that receives a Callback object.
 */
package app.callback;

import app.model.Callback;

public interface Listener {
    void notifyListener(Callback callback);
}
