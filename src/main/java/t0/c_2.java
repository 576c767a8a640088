/*
 * Builder interface: the setters fill in the link uri, extras and flags, and build returns an f_2
 * wrapper.
 */
package t0;

import android.net.Uri;
import android.os.Bundle;

/**
 * The app's builder of a content info, moved into this package by the shrinker; c sets the link uri.
 */
public interface c_2 {
    f_2 build();

    void c(Uri linkUri);

    void setExtras(Bundle extras);

    void setFlags(int flags);
}
