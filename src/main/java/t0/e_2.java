/*
 * Read-only view of a piece of content: its ClipData, flags and source, plus the platform
 * ContentInfo it stands for.
 */
package t0;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * The app's content info, moved into this package by the shrinker: a the clip, k the platform object.
 */
public interface e_2 {
    ClipData a();

    int getFlags();

    int getSource();

    ContentInfo k();
}
