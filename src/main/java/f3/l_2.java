/*
 * Callback interface that receives a single File through d.
 */
package f3;

import java.io.File;

/**
 * The app's callback told the file a component was given, moved into this package by the shrinker.
 */
public interface l_2 {
    void d(File file);
}
