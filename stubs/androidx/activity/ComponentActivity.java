/*
 * Unlike the library class, has no OnBackPressedDispatcher.
 */
package androidx.activity;

import android.app.Activity;

/** Stand-in for androidx.activity.ComponentActivity: a plain Activity with the back-press fallback the code calls. */
public class ComponentActivity extends Activity {

    /** The back dispatcher's fallback: the framework's own back handling. */
    public static void h(ComponentActivity activity) {
        activity.frameworkBack();
    }

    private void frameworkBack() {
        super.onBackPressed();
    }
}
