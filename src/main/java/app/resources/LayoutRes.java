/*
 * Two constants that resolve to the same layout id, so code asking for either name inflates one
 * layout.
 */
package app.resources;

import com.torrefen.R;

/**
 * Layouts of the message bar (Material's snackbar content: message and action). Both names, the
 * Material 2 one and the older design one, inflate the one layout this app has for it.
 */
public abstract class LayoutRes {
    public static final int mtrl_layout_snackbar_include = R.layout.design_layout_snackbar_include;
    public static final int design_layout_snackbar_include = R.layout.design_layout_snackbar_include;
}
