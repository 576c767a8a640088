/*
 * g() returns the same single instance, so all callers share one current token; c overwrites that
 * token with whatever is passed, null included.
 */
package s2;

import com.facebook.AccessToken;

/**
 * The app's login token manager, moved into this package by the shrinker: f the instance (g gives it), c the current
 * token; nobody logs in here, so it stays null.
 */
public final class e_2 {
    public static final e_2 f = new e_2();
    public AccessToken c;

    public e_2 g() {
        return this;
    }

    public void c(AccessToken token, boolean save) {
        c = token;
    }
}
