/*
 * Receivers get each event as a name plus a Bundle of its parameters.
 */
package v7;

import android.os.Bundle;

/**
 * The app's analytics event receiver, moved into this package by the shrinker.
 */
public interface a_2 {
    void onEvent(String name, Bundle params);
}
