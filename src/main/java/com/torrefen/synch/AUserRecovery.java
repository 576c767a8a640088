/*
 * Shows a titleless, dialog-sized activity where the user types an email for account recovery.
 * onCreate applies the locale, night mode and app settings, then looks up every view into public
 * fields. It binds the close, clear, field and send controls to RecoveryClickListener instances,
 * each told apart by an integer code, so the listeners reach back into this activity through those
 * fields. An email passed in the launching intent goes to a TaskDispatcher posted on the email
 * field, but only on a first start. isStarted marks the span from onStart to onDestroy, and
 * hideMask removes the progress overlay.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.torrefen.R;

import org.apache.xmlbeans.impl.values.a_2;

import app.ui.handlers.Dimens;
import app.ui.handlers.TaskDispatcher;

import app.auth.RecoveryClickListener;

import app.dialogs.AppContext;

import app.db.DatabaseManager;

public class AUserRecovery extends Activity{

    public RelativeLayout rootLayout;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public TextView headerText;
    public LinearLayout emailLayout;
    public RelativeLayout emailContainer;
    public FrameLayout emailCleanPastFrame;
    public LinearLayout emailCleanLayout;
    public LinearLayout emailPastLayout;
    public EditText emailField;
    public LinearLayout maskLayout;
    public ImageView progressImage;
    public LinearLayout sendLayout;
    public TextView sendText;

    /**
     * Set in onStart and cleared only in onDestroy, not in onStop, so it stays true while the
     * activity is stopped but not yet destroyed.
     */
    public boolean isStarted;

    /**
     * Filled lazily by getAppComponent; attachBaseContext runs before onCreate, so code must read
     * it through the getter rather than the field.
     */
    public AppContext appComponent;

    /**
     * Created in onCreate only if still null, then handed to initAppSettings.
     */
    public DatabaseManager viewHelper;

    @Override
    public final void attachBaseContext(Context newBase) {

        // The system calls this before onCreate, so the app component comes from the lazy getter
        // here; the locale-wrapped context becomes the base for all resource lookups.
        super.attachBaseContext(this.getAppComponent().getAppUtils().applyLocaleContext(newBase));
    }

    public final AppContext getAppComponent() {

        if(this.appComponent == null)
            this.appComponent = AppContext.get();

        return this.appComponent;
    }

    @Override
    public final void onActivityResult(int actReq, int actRes, Intent data) {

        super.onActivityResult(actReq, actRes, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_recovery);

        this.getAppComponent().getAppUtils().isNightModeEnabled(this);

        // Keeps the dialog open when the user taps outside it, so the close control is the way
        // out.
        this.setFinishOnTouchOutside(false);

        if(this.viewHelper == null)
            this.viewHelper = new DatabaseManager(this);

        this.getAppComponent().getAppUtils().initAppSettings(this, true, this.viewHelper);

        // A non-null saved state means the activity is being recreated; it is used below so the
        // intent's email is applied only on the first creation.
        boolean loaded = savedInstanceState != null;

        String typedEmail = null;
        Bundle data = this.getIntent().getExtras();
        if(data != null)
            typedEmail = data.getString("email");

        // All lookups follow setContentView; the listeners and hideMask depend on these public
        // fields being set.
        this.rootLayout = this.findViewById(R.id.sur_rl_fone);
        this.closeLayout = this.findViewById(R.id.sur_ll_close);
        this.closeIconLayout = this.findViewById(R.id.sur_ll_close_icon);
        this.headerText = this.findViewById(R.id.sur_tv_head);
        this.emailLayout = this.findViewById(R.id.sur_ll_email);
        this.emailContainer = this.findViewById(R.id.sur_rl_email);
        this.emailCleanPastFrame = this.findViewById(R.id.sur_fl_email_clean_past);
        this.emailCleanLayout = this.findViewById(R.id.sur_ll_email_clean);
        this.emailPastLayout = this.findViewById(R.id.sur_ll_email_past);
        this.emailField = this.findViewById(R.id.sur_et_email);
        this.maskLayout = this.findViewById(R.id.sur_ll_mask);
        this.progressImage = this.findViewById(R.id.sur_iv_progress_rotate);
        this.sendLayout = this.findViewById(R.id.sur_ll_send);
        this.sendText = this.findViewById(R.id.sur_tv_send);

        // The code passed to each listener follows what it is attached to: 1 for the close layout,
        // 2 for the clear layout, 3 for the field binding, 4 for the send layout.
        this.closeLayout.setOnClickListener(new RecoveryClickListener(this, 1));

        this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Width is the dialog width plus four spacing units; with spacing 8 and dialogWidth 300,
        // for example, 332 is passed.
        this.getAppComponent().getAppUtils().applyDialogWindowSize(this.getWindow(), Dimens.spacing * 4 +
                Dimens.dialogWidth, 0, null, null, 0, 0);

        this.emailCleanLayout.setOnClickListener(new RecoveryClickListener(this, 2));

        // Binds the email field to its clear and paste layouts and their shared frame, with
        // listener code 3 as the field's handler.
        this.getAppComponent().getAppUtils().bindSearchField(this, this.emailField, this.emailCleanLayout,
                this.emailPastLayout, this.emailCleanPastFrame, null, new RecoveryClickListener(
                        this, 3));

        this.sendLayout.setOnClickListener(new RecoveryClickListener(this, 4));

        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.headerText, 20);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.emailField, 17);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.sendText, 20);

        a_2.t(R.color.white1, this.getResources(), this.rootLayout);
        a_2.s(R.color.color_22, this.getResources(), this.maskLayout);
        a_2.u(R.color.color_7, this.getResources(), this.headerText);

        this.closeIconLayout.setBackgroundDrawable(this.getAppComponent().getAppUtils().getDrawableCompat(this,
                R.drawable.ic_menu_cancel_black_3));
        this.sendText.setTextColor(this.getResources().getColor(AppUtils.getThemedColorId(R.color.
                white1)));

        this.getAppComponent().getAppUtils().applyInputViewColors(this, this.emailLayout, this.emailContainer,
                this.emailField, this.emailPastLayout, this.emailCleanLayout, 0);

        // Posting defers the work until the field is attached; it is skipped on recreation so the
        // intent value does not overwrite what was there before.
        if(typedEmail != null && !loaded)
            this.emailField.post(new TaskDispatcher(10, this, typedEmail));
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        this.isStarted = false;
    }

    @Override
    public final void onPause() {

        super.onPause();

        // emailField is still null if onCreate never reached the view lookup, so the keyboard call
        // is guarded.
        if(this.emailField != null){

            final InputMethodManager imm = (InputMethodManager)getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            // getSystemService may return null; hiding the keyboard here keeps it from staying
            // over the next screen.
            if(imm != null)
                imm.hideSoftInputFromWindow(this.emailField.getWindowToken(), 0);
        }
    }

    @Override
    public final void onResume() {

        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onStart() {

        super.onStart();

        this.isStarted = true;
    }

    @Override
    public final void onStop() {

        super.onStop();
    }

    /**
     * Static so listeners holding only the activity can call it; the visibility check makes
     * repeated calls harmless, and the rotation animation is cleared together with hiding the mask
     * so nothing keeps animating on a hidden view.
     */
    public static void hideMask(AUserRecovery activity){

        if(activity.maskLayout.getVisibility() == View.VISIBLE){

            activity.progressImage.clearAnimation();
            activity.maskLayout.setVisibility(View.GONE);
        }
    }
}
