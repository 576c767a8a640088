/*
 * Plain holder of a b_2, a File and a Runnable, with no logic of its own.
 */
package g3;

import java.io.File;

/**
 * The app's job waiting for its settings and file, moved into this package by the shrinker: g the settings, f the
 * file, h what runs once both are set.
 */
public class c_2 {
    public b_2 g;
    public File f;
    public Runnable h;
}
