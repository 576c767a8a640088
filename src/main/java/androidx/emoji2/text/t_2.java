/*
 * Loads an emoji font from a Uri. d() reports the Uri with a status: 0 when a Uri was given, and 1
 * when it was null. b() drops the waiting callback h while holding the lock d.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.net.Uri;

/**
 * The app's emoji font loader, moved into this package by the shrinker: a the context, d the lock (d() asks for the
 * font), h told of the result (null: nobody waits), b ends the loading.
 */
public class t_2 {
    public final Context a;
    public final Object d = new Object();
    public Callback h;
    public final Uri fontUri;

    public t_2(Context context, Uri fontUri) {
        this.a = context;
        this.fontUri = fontUri;
    }

    /** The font found: a its file, e 0 when found. */
    public FontInfo d() {
        FontInfo info = new FontInfo();
        info.a = fontUri;
        // A null Uri is the only case that gives status 1.
        info.e = fontUri != null ? 0 : 1;
        return info;
    }

    public void b() {
        // h is cleared under d, so code holding the same lock sees either the callback or null,
        // never a change partway through its block.
        synchronized (d) {
            h = null;
        }
    }

    public static final class FontInfo {
        public Uri a;
        public int e;
    }

    public interface Callback {
        void i(w_2 metadata);

        void h(Throwable error);
    }
}
