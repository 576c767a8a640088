/*
 * b looks up the context's own package through PackageManager and returns its versionName, or an
 * empty string when the package is not found.
 */
package w8;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version reader, moved into this package by the shrinker: b gives the version of the context's package.
 */
public class d {
    public String b(Object context) {
        // A non-Context argument throws ClassCastException, and versionName can itself be null
        // when the package declares none.
        Context c = (Context) context;
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
