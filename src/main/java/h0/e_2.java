/*
 * Static wrappers around the platform's permission check and permission request calls.
 */
package h0;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * The app's permission helper, moved into this package by the shrinker.
 */
public final class e_2 {

    /** Whether the app holds the permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int a(Context context, String permission) {
        // The check uses this process's own pid and uid, so the answer applies to the app itself.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** Asks the user for the permissions; the answer comes to the activity's onRequestPermissionsResult. */
    public static void h(Activity activity, String[] permissions, int requestCode) {
        // requestCode comes back unchanged in onRequestPermissionsResult, which is how separate
        // requests are told apart.
        activity.requestPermissions(permissions, requestCode);
    }
}
