/*
 * Holds shared UI defaults. defaultTextSize is assigned in the static block, so unlike the literal
 * constants it is not inlined into callers at compile time.
 */
package app.res;

import android.graphics.Typeface;
import android.widget.Toast;

public abstract class UiDefaults {
    public static final int defaultTextSize;
    public static final Typeface condensedTypeface = Typeface.create("sans-serif-condensed", 0);
    public static final boolean showHints = true;
    public static final int unsetIndex = -1;
    public static final int unsetId = -1;
    public static final int unsetKey = -1;
    public static Toast toast = null;

    static {
        defaultTextSize = 16;
    }
}
