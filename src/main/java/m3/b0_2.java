/*
 * Pairs a file with its modification time, read once at construction; sorting ascending puts the
 * oldest first, and a missing file counts as time 0.
 */
package m3;

import java.io.File;

/**
 * The app's cache file ordered by age, moved into this package by the shrinker: a the file, b its modification time.
 */
public class b0_2 implements Comparable<b0_2> {
    public final File a;
    public final long b;

    public b0_2(File file) {
        a = file;
        b = file.lastModified();
    }

    @Override
    public int compareTo(b0_2 other) {
        return Long.compare(b, other.b);
    }
}
