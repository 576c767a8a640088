/*
 * An immutable record of a content uri, its ClipDescription, a link uri and an int. The x0.f_2
 * counterpart wraps the same three values in an InputContentInfo instead.
 */
package v7;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * The app's input content of a uri below API 25, moved into this package by the shrinker.
 */
public final class c_2 {
    public final int a;
    public final Uri b;
    public final ClipDescription c;
    public final Uri d;

    public c_2(int kind, Uri uri, ClipDescription description, Uri linkUri) {
        a = kind;
        b = uri;
        c = description;
        d = linkUri;
    }
}
