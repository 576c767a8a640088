/*
 * Static helpers around ContentInfo.Builder: f creates a builder for a clip and a source, and k, l
 * and m set the flags, link URI and extras on the builder passed in. ContentInfo exists from API
 * level 31 on, so callers must run on that level.
 */
package d5;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * The app's content info helper, moved into this package by the shrinker.
 */
public final class d {

    /** A builder of a content info for the clip from the source. */
    public static ContentInfo.Builder f(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void k(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void l(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    public static void m(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
