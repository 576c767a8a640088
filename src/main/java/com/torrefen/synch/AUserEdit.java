/*
 * An activity in a title-less, dialog-sized window where the user edits a name and an email.
 * onCreate inflates the layout, stores every view in a public field, and gives each clickable
 * control an EditClickListener holding this activity and an integer action code, so the listener
 * works through those fields. When Dimens.getUserId() returns an id that has a UserInfo row, a
 * TaskDispatcher with code 9 and that record is posted to nameInput. hideProgress removes the
 * progress mask. The database helper and the app context are created lazily and then reused.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.handlers.Dimens;
import app.ui.handlers.TaskDispatcher;
import app.dialogs.AppContext;
import app.db.DatabaseManager;
import listeners.EditClickListener;
import app.model.UserInfo;
import app.util.AppUtils;

import com.torrefen.R;

public class AUserEdit extends Activity {

    public RelativeLayout rootLayout;
    public LinearLayout closeButton;
    public LinearLayout closeIcon;
    public TextView headText;

    public LinearLayout nameContainer;
    public RelativeLayout nameLayout;
    public FrameLayout nameCleanFrame;
    public LinearLayout nameClean;
    public LinearLayout namePast;
    public EditText nameInput;

    public LinearLayout emailContainer;
    public RelativeLayout emailLayout;
    public FrameLayout emailCleanFrame;
    public LinearLayout emailClean;
    public LinearLayout emailPast;
    public EditText emailInput;

    public LinearLayout maskLayout;
    public ImageView progressIcon;

    public LinearLayout saveButton;
    public TextView saveText;


    @Override
    public final void attachBaseContext(Context context) {
        // attachBaseContext runs before onCreate, so this is the first getComponent call, and the
        // activity's resources resolve through the context that applyLocaleContext returns.
        super.attachBaseContext(getComponent().getAppUtils().applyLocaleContext(context));
    }

    public DatabaseManager helper;
    /**
     * Builds a DatabaseManager on the first call and keeps it in helper, so every later call in
     * this activity gets the same instance.
     */
    public final DatabaseManager getHelper() {
        return helper == null ?
                helper = new DatabaseManager(this) :
                helper;
    }

    public AppContext component;
    /**
     * Caches the first AppContext.get() result in component and returns it on later calls.
     */
    public final AppContext getComponent() {
        return component == null ?
                component = AppContext.get() :
                component;
    }

    public static final int DEFAULT_VALUE = 0;
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.synch_user_edit);

        getComponent().getAppUtils().isNightModeEnabled(this);
        // Touches outside the window do not finish the activity.
        setFinishOnTouchOutside(false);

        getComponent().getAppUtils().initAppSettings(this, true, getHelper());

        rootLayout = (RelativeLayout) findViewById(R.id.sue_rl_fone);
        closeButton = (LinearLayout) findViewById(R.id.sue_ll_close);
        closeIcon = (LinearLayout) findViewById(R.id.sue_ll_close_icon);
        headText = (TextView) findViewById(R.id.sue_tv_head);

        nameContainer = (LinearLayout) findViewById(R.id.sue_ll_name);
        nameLayout = (RelativeLayout) findViewById(R.id.sue_rl_name);
        nameCleanFrame = (FrameLayout) findViewById(R.id.sue_fl_name_clean_past);
        nameClean = (LinearLayout) findViewById(R.id.sue_ll_name_clean);
        namePast = (LinearLayout) findViewById(R.id.sue_ll_name_past);
        nameInput = (EditText) findViewById(R.id.sue_et_name);

        emailContainer = (LinearLayout) findViewById(R.id.sue_ll_email);
        emailLayout = (RelativeLayout) findViewById(R.id.sue_rl_email);
        emailCleanFrame = (FrameLayout) findViewById(R.id.sue_fl_email_clean_past);
        emailClean = (LinearLayout) findViewById(R.id.sue_ll_email_clean);
        emailPast = (LinearLayout) findViewById(R.id.sue_ll_email_past);
        emailInput = (EditText) findViewById(R.id.sue_et_email);

        maskLayout = (LinearLayout) findViewById(R.id.sue_ll_mask);
        progressIcon = (ImageView) findViewById(R.id.sue_iv_progress_rotate);

        saveButton = (LinearLayout) findViewById(R.id.sue_ll_save);
        saveText = (TextView) findViewById(R.id.sue_tv_save);

        // The second argument selects the action the listener performs.
        closeButton.setOnClickListener(new EditClickListener(this, 2));

        // The window first wraps its content, and then applyDialogWindowSize gets a width of four
        // widthSteps plus widthExtra; for example, a widthStep of 100 and a widthExtra of 20 give
        // 420.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getComponent().getAppUtils().applyDialogWindowSize(getWindow(), Dimens.widthStep * 4 + Dimens.widthExtra, 0, null, null, 0, 0);

        // The name field uses codes 3 and 4 and the email field uses 5 and 6, so one listener
        // class can tell which field's button was pressed.
        nameClean.setOnClickListener(new EditClickListener(this, 3));
        getComponent().getAppUtils().bindSearchField(this, nameInput, nameClean, namePast, nameCleanFrame,
                null, new EditClickListener(this, 4));

        emailClean.setOnClickListener(new EditClickListener(this, 5));
        getComponent().getAppUtils().bindSearchField(this, emailInput, emailClean, emailPast, emailCleanFrame,
                null, new EditClickListener(this, 6));

        saveButton.setOnClickListener(new EditClickListener(this, 7));

        getComponent().getAppUtils().setTextSizeIfPositive(headText, 18);
        getComponent().getAppUtils().setTextSizeIfPositive(nameInput, 17);
        getComponent().getAppUtils().setTextSizeIfPositive(emailInput, 17);
        getComponent().getAppUtils().setTextSizeIfPositive(saveText, 17);

        // The id is a nullable Long. A null id, or an id with no matching row, skips the posted
        // task, and both inputs keep whatever the layout gives them.
        final Long lastLog=Dimens.getUserId();

        if(lastLog!=null) {
            final UserInfo info = getHelper().getTimeTable().findById(lastLog);
            if(info!=null) {
                // View.post queues the task on the UI thread, so it runs after onCreate returns
                // rather than inside it.
                nameInput.post(new TaskDispatcher(9, this, info));
            }
        }

        headText.setTextColor(getResources().getColor(R.color.color_7));
        saveText.setTextColor(getResources().getColor(R.color.white1));

        closeIcon.setBackgroundDrawable(getComponent().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
        // The mask color id goes through getThemedColorId, so the mask follows the current theme.
        maskLayout.setBackgroundColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_22)));

        // Both inputs get the same styling call, with the same trailing 0, so the two fields look
        // alike.
        getComponent().getAppUtils().applyInputViewColors(this, nameContainer, nameLayout, nameInput, namePast, nameClean, 0);
        getComponent().getAppUtils().applyInputViewColors(this, emailContainer, emailLayout, emailInput, emailPast, emailClean, 0);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // isStarted becomes true here but false only in onDestroy, not onStop, so it stays true
        // while the activity is stopped and not yet destroyed.
        this.isStarted = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.isStarted = false;
    }

    public boolean isStarted;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data){
        boolean enabled = Dimens.enabled;
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Hides the progress mask if it is shown.
    public static void hideProgress(final AUserEdit from) {
        // The visibility check means a call while the mask is already hidden does nothing. The
        // rotation animation is cleared before the mask is set to GONE.
        if (from.maskLayout.getVisibility() == View.VISIBLE) {
            from.progressIcon.clearAnimation();
            from.maskLayout.setVisibility(View.GONE);
        }
    }
}
