/*
 * Static, process-wide toast settings that every toast shares.
 */
package app.res;

import android.graphics.Typeface;
import android.widget.Toast;

/** Settings of the app's custom toast (LayoutIds.toast_layout); -1 keeps the toast's own gravity or offset. */
public final class ToastConfig {
    /**
     * Created once when the class loads and reused by every toast.
     */
    public static Typeface typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    public static int textSize = 16;
    public static boolean allowQueue = true;
    public static Toast lastToast;
    public static int gravity = -1;
    public static int xOffset = -1;
    public static int yOffset = -1;
}
