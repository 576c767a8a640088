/*
 * Implementers log an event that is given only as a Bundle of parameters.
 */
package w7;

import android.os.Bundle;

/**
 * The app's analytics event logger, moved into this package by the shrinker.
 */
public interface a_2 {
    void l(Bundle params);
}
