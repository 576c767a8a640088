/*
 * An immutable pair of a session id string and a report File, both set once in the constructor.
 */
package x7;

import java.io.File;

/**
 * The app's crash report with its session id (b) and file (c), moved into this package by the shrinker.
 */
public final class a_2 {
    public final String b;
    public final File c;

    public a_2(String sessionId, File file) {
        b = sessionId;
        c = file;
    }
}
