/*
 * Elements are untyped, so callers cast each one, and b() just delegates to size().
 */
package pb;

import java.util.ArrayList;

/**
 * The app's list of the features of a stroke, moved into this package by the shrinker; b its count.
 */
public class c_2 extends ArrayList<Object> {
    public int b() {
        return size();
    }
}
