/*
 * A dialog-styled activity showing a searchable grid of languages, whose header text depends on
 * the integer "id" extra. The locale is applied in attachBaseContext, and the settings and
 * database helper are created lazily and cached in fields. onCreate reads the mode, sizes the
 * window and wires the search field, clear button and close button. onResume reapplies theme
 * colors and builds a fresh grid adapter each time. The back key is routed through the close
 * layout's click handler, so closing follows one path.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.e2_2;
import androidx.appcompat.widget.k2_2;

import app.ui.ListRowAdapter;
import compat.ClickListener;
import app.dialogs.AppContext;
import app.db.DatabaseManager;
import app.ui.handlers.Dimens;
import app.ui.handlers.LanguageAddClickListener;
import app.util.AppUtils;

public class ALanguageAdd extends Activity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Mode 0 shows the "new dictionary" header, while 1 and 2 show "native language". Mode 2 also
     * switches the app language with argument 0. Any other value leaves the header text from the
     * layout.
     */
    public int mode = 0;
    public LinearLayout searchLinearLayout;
    public EditText searchField;
    public RelativeLayout searchRelativeLayout;
    public LinearLayout searchCleanLayout;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public TextView headerText;
    public GridView itemGrid;

    public DatabaseManager dbHelper;
    public AppContext settings;

    /**
     * Hides the input method, for example a soft keyboard, when the user is not interacting with search field
     */
    public static void hideKeyboard(ALanguageAdd activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm!=null) {
            imm.hideSoftInputFromWindow(activity.searchField.getWindowToken(), 0);
        }
        // Focus is cleared even when no input method service is returned, so the field never keeps
        // focus after this call.
        activity.searchField.clearFocus();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so settings here come from AppContext.get()
        // rather than from anything onCreate sets up. The wrapped context makes resources resolve
        // in the app's chosen locale.
        Context newContext = getSettings().getAppUtils().applyLocaleContext(newBase);
        super.attachBaseContext(newContext);
    }

    public DatabaseManager getDbHelper() {
        // Lazily created and then cached, so every later call returns the same instance.
        DatabaseManager d = this.dbHelper;
        if (d == null) {
            d = new DatabaseManager(this);
        }
        this.dbHelper = d;
        return d;
    }
    public AppContext getSettings() {
        AppContext s = this.settings;
        if (s == null) {
            s = AppContext.get();
        }
        this.settings = s;
        return s;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_add);

        getSettings().getAppUtils().isNightModeEnabled(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // A missing key yields the default 0. An exception is printed and also leaves mode
                // at 0.
                mode = extras.getInt("id", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tapping outside the dialog does not finish it; only the close handler or the back key
        // do.
        setFinishOnTouchOutside(false);

        getSettings().getAppUtils().initAppSettings(this, true, getDbHelper());

        // Runs after initAppSettings, so the mode 2 language change is applied on top of the
        // loaded settings.
        if (mode == 2) {
            getSettings().getAppUtils().changeAppLanguage(this, 0);
        }

        searchLinearLayout = findViewById(R.id.la_ll_search);
        searchRelativeLayout = findViewById(R.id.la_rl_search);
        LinearLayout frameLayout = findViewById(R.id.la_ll_fone);
        headerText = findViewById(R.id.la_tv_head);
        closeLayout = findViewById(R.id.la_ll_close);
        closeIconLayout = findViewById(R.id.la_ll_close_icon);
        itemGrid = findViewById(R.id.la_gv_main);
        searchField = findViewById(R.id.la_et_search);
        searchCleanLayout = findViewById(R.id.la_ll_search_clean);

        switch (mode) {
            case 0:
                headerText.setText(R.string.new_dictionary);
                break;
            case 1:
            case 2:
                headerText.setText(R.string.native_language);
                break;
        }

        // The size helper below then fits the dialog window to the Dimens-based width and height.
        this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is widthOffset + 8 × widthUnit and height is 7 × heightUnit. For example, an
        // offset of 20 and units of 40 give a 340 × 280 window.
        getSettings().getAppUtils().applyDialogWindowSize(
                getWindow(), Dimens.widthOffset + (Dimens.widthUnit * 8), Dimens.heightUnit * 7, frameLayout,
                null, 0, 0);

        // The click handler's second argument selects its action: 0 for the clear button, 1 for
        // the search helper and 2 for close.
        searchField.addTextChangedListener(new e2_2(this, 2));
        searchField.setOnEditorActionListener(new k2_2(2, this));
        searchCleanLayout.setOnClickListener(new LanguageAddClickListener(this, 0));
        getSettings().getAppUtils().bindSearchField(
                this, searchField, searchCleanLayout, null, null, null,
                new LanguageAddClickListener(this, 1));

        closeLayout.setOnClickListener(new LanguageAddClickListener(this, 2));

        getSettings().getAppUtils().setTextSizeIfPositive(headerText, 18);
        getSettings().getAppUtils().setTextSizeIfPositive(searchField, 15);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (closeLayout != null) {
                    closeLayout.performClick();
                }
                // The key is consumed even when closeLayout is null, so the default back handling
                // never finishes the activity directly.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        getSettings().getAppUtils().isNightModeEnabled(this);

        // Done in onResume so the drawable and colors match the current night-mode state each time
        // the activity returns to the foreground.
        closeIconLayout.setBackgroundDrawable(
                getSettings().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_2));
        headerText.setTextColor(getResources()
                .getColor(AppUtils.getThemedColorId(R.color.color_7)));
        getSettings().getAppUtils().applyInputViewColors(
                this, searchLinearLayout, searchRelativeLayout, searchField, null, searchCleanLayout, 0);

        getSettings().getAppUtils().applyScrollBarStyle(this, itemGrid, getSettings());

        // A new adapter is built on each resume, and the item click listener receives that same
        // instance.
        ListRowAdapter adapter = new ListRowAdapter(this, this);
        itemGrid.setAdapter(adapter);
        itemGrid.setOnItemClickListener(new ClickListener(1, this, adapter));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
