/*
 * Toggles one of the import panel's two check rows, stores the state in the row view's tag and
 * mirrors it in the given icon.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.torrefen.R;

import app.dialogs.AppContext;
import app.util.AppUtils;

/**
 * The import panel's check rows: 0 "delete the existing dictionaries" (selectionBar), 1 "back up
 * first" (optionsBar). A tap flips the row's tag (1 = checked) and its check box icon.
 */
public final class CheckboxClickListener implements View.OnClickListener {
    public final ItemViews views;
    public final LinearLayout icon;
    public final AppContext appContext;
    public final int mode;

    public CheckboxClickListener(ItemViews views, LinearLayout icon, AppContext appContext, int mode) {
        this.views = views;
        this.icon = icon;
        this.appContext = appContext;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 0 acts on optionsBar.
        View row = mode == 0 ? views.selectionBar : views.optionsBar;
        // Only an Integer tag equal to 1 counts as checked, so a row with a null or 0 tag becomes
        // checked on its first tap.
        boolean checked = !Integer.valueOf(1).equals(row.getTag());
        row.setTag(checked ? 1 : 0);
        icon.setBackgroundResource(AppUtils.getThemedDrawableId(checked ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
    }
}
