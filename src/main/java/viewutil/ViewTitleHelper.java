/*
 * Calls View.setAccessibilityPaneTitle, which exists only from API 28, so callers must run on that
 * level or above.
 */
package viewutil;

import android.view.View;

/**
 * Gives a toolbar's root view the new title as its accessibility pane title.
 */
public final class ViewTitleHelper {
    public static void applyTitle(View root, CharSequence title) {
        root.setAccessibilityPaneTitle(title);
    }
}
