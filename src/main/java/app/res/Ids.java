/*
 * Static constants resolved from R.id, so other code can name the toast's views through this
 * class.
 */
package app.res;

import com.torrefen.R;

/** View ids of the custom toast layout (LayoutIds.toast_layout). */
public abstract class Ids {
    public static final int toast_root = R.id.toast_root;
    public static final int toast_icon = R.id.toast_icon;
    public static final int toast_text = R.id.toast_text;
}
