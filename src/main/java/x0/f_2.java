/*
 * Builds an InputContentInfo from the content uri, its description and the link uri at
 * construction; that class exists only from API 25.
 */
package x0;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/**
 * The app's input content of a uri from API 25, moved into this package by the shrinker.
 */
public final class f_2 {
    public final InputContentInfo a;

    public f_2(Uri uri, ClipDescription description, Uri linkUri) {
        a = new InputContentInfo(uri, description, linkUri);
    }
}
