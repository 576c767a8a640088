/*
 * b accepts regular files only, so directories are left out of listings.
 */
package m3;

import java.io.FileFilter;

/**
 * The app's filter of cache files, moved into this package by the shrinker: b accepts plain files.
 */
public final class h_2 {
    public static final FileFilter b = file -> file.isFile();
}
