/*
 * A MessageBarBase whose content is a SnackbarContentLayout. The content is kept so callers can
 * reach its message and action views.
 */
package app.snackbar;

import android.content.Context;
import android.view.ViewGroup;

import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * The message bar with a text and one action button.
 */
public final class MessageBar extends MessageBarBase {
    /** Theme attributes of the bar's button and text styles. */
    public static final int[] STYLE_ATTRS = {android.R.attr.buttonStyle, android.R.attr.textViewStyle};
    private final SnackbarContentLayout content;

    public MessageBar(Context context, ViewGroup parent, SnackbarContentLayout content, Object contentCallback) {
        // The base adds the content to the bar's own view. It is also kept here for
        // getContentLayout.
        super(context, parent, content);
        this.content = content;
    }

    public SnackbarContentLayout getContentLayout() {
        return content;
    }
}
