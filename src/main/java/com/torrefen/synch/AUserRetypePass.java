/*
 * Shows a titleless, dialog-sized activity that asks for email and password, with an optional info
 * message and a sign-out link for the signed-in user. onCreate reads an info text and a server
 * user id from the intent extras, and on recreation restores the typed email and password from the
 * keys UE and UP. It looks up a UserInfo through the DatabaseManager's time table and binds
 * RetypePassClickListener instances, each told apart by an integer code, to the controls. A
 * FragmentHolder posted on the email field receives the user, the recreation flag and any restored
 * text. Public view fields are shared with those listeners and with hideMask.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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

import java.util.Objects;

import org.apache.xmlbeans.impl.values.a_2;

import tasks.FragmentHolder;

import app.ui.handlers.Dimens;

import app.auth.RetypePassClickListener;

import app.model.UserInfo;

import app.dialogs.AppContext;

import app.db.DatabaseManager;

public class AUserRetypePass extends Activity{

    public static final int NONE = 0;
    public static final int DEFAULT_STATE = 0;

    public RelativeLayout rootLayout;
    public LinearLayout closeLayout;
    public LinearLayout closeIconLayout;
    public TextView headerText;
    public LinearLayout emailLayout;
    public RelativeLayout emailRoot;
    public FrameLayout emailCleanFrame;
    public LinearLayout emailCleanLayout;
    public LinearLayout emailPastLayout;
    public EditText emailField;
    public LinearLayout passLayout;
    public RelativeLayout passRoot;
    public FrameLayout passCleanFrame;
    public LinearLayout passCleanLayout;
    public LinearLayout passPastLayout;
    public EditText passField;
    public LinearLayout signInLayout;
    public TextView signInText;
    public TextView signOutText;
    public TextView infoText;
    public LinearLayout maskLayout;
    public ImageView progressImage;

    /**
     * Set in onStart and cleared only in onDestroy, so it stays true while the activity is stopped
     * but not destroyed.
     */
    public boolean isStarted;

    /**
     * Filled lazily by getAppComponent, which attachBaseContext needs before onCreate has run.
     */
    public AppContext appComponent;

    public DatabaseManager viewHelper;

    @Override
    public final void attachBaseContext(Context newBase) {

        super.attachBaseContext(this.getAppComponent().getAppUtils().applyLocaleContext(newBase));
    }

    /**
     * Creates the DatabaseManager on first use, so onCreate and later callers share one instance
     * per activity.
     */
    public final DatabaseManager getViewHelper(){

        if(this.viewHelper == null)
            this.viewHelper = new DatabaseManager(this);

        return this.viewHelper;
    }

    public final AppContext getAppComponent() {

        if(this.appComponent == null)
            this.appComponent = AppContext.get();

        return this.appComponent;
    }

    /**
     * Accepts null so finish can run even if onCreate never set the fields; a null
     * InputMethodManager is also tolerated.
     */
    public final void hideKeyboard(EditText editText){

        if(editText == null)
            return;

        final InputMethodManager imm = (InputMethodManager)getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if(imm != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public final void finish() {

        // The password field's window token is used to hide the keyboard before the window closes,
        // so the soft input does not linger after the dialog.
        this.hideKeyboard(this.passField);

        super.finish();
    }

    @Override
    public final void onActivityResult(int actReq, int actRes, Intent data) {

        final boolean debug = Dimens.debug;

        super.onActivityResult(actReq, actRes, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.synch_user_retype_pass);

        this.getAppComponent().getAppUtils().isNightModeEnabled(this);

        this.setFinishOnTouchOutside(false);

        this.getAppComponent().getAppUtils().initAppSettings(this, true, this.getViewHelper());

        UserInfo userInfo = null;
        String errorInfo = null;
        Long loadedUserId = null;
        Bundle data = this.getIntent().getExtras();
        // Extras are optional; a missing key leaves its variable null, and any exception while
        // reading is printed and leaves both values as they were.
        if(data != null){
            try{
                if(data.containsKey("info"))
                    errorInfo = data.getString("info");
                if(data.containsKey("userSrvId"))
                    loadedUserId = data.getLong("userSrvId");
            }catch(Exception e){e.printStackTrace();}
        }

        String typedEmail = null;
        String typedPass = null;
        // On recreation the text comes back from the UE and UP keys written in
        // onSaveInstanceState; either is null if that field was empty when saved.
        boolean loaded = savedInstanceState != null;
        if(loaded){
            typedEmail = savedInstanceState.getString("UE", null);
            typedPass = savedInstanceState.getString("UP", null);
        }

        // Every lookup follows setContentView; the listeners and hideMask read these public
        // fields, while headLayout and mainLayout stay local.
        this.rootLayout = this.findViewById(R.id.surp_rl_fone);
        final RelativeLayout headLayout = this.findViewById(R.id.surp_ll_head);
        this.closeLayout = this.findViewById(R.id.surp_ll_close);
        this.closeIconLayout = this.findViewById(R.id.surp_ll_close_icon);
        this.headerText = this.findViewById(R.id.surp_tv_head);
        final LinearLayout mainLayout = this.findViewById(R.id.surp_ll_main);
        this.emailLayout = this.findViewById(R.id.surp_ll_email);
        this.emailRoot = this.findViewById(R.id.surp_rl_email);
        this.emailCleanFrame = this.findViewById(R.id.surp_fl_email_clean_past);
        this.emailCleanLayout = this.findViewById(R.id.surp_ll_email_clean);
        this.emailPastLayout = this.findViewById(R.id.surp_ll_email_past);
        this.emailField = this.findViewById(R.id.surp_et_email);
        this.passLayout = this.findViewById(R.id.surp_ll_pass);
        this.passRoot = this.findViewById(R.id.surp_rl_pass);
        this.passCleanFrame = this.findViewById(R.id.surp_fl_pass_clean_past);
        this.passCleanLayout = this.findViewById(R.id.surp_ll_pass_clean);
        this.passPastLayout = this.findViewById(R.id.surp_ll_pass_past);
        this.passField = this.findViewById(R.id.surp_et_pass);
        this.signInLayout = this.findViewById(R.id.surp_ll_sign_in);
        this.signInText = this.findViewById(R.id.surp_tv_sign_in);
        this.signOutText = this.findViewById(R.id.surp_tv_sign_out);
        this.maskLayout = this.findViewById(R.id.surp_ll_mask);
        this.infoText = this.findViewById(R.id.surp_tv_info);
        this.progressImage = this.findViewById(R.id.surp_iv_progress_rotate);

        // An explicit userSrvId from the intent takes precedence over the current user id from
        // Dimens; userInfo may come back null, which the checks below allow for.
        userInfo = this.getViewHelper().getTimeTable().
                findUser(loadedUserId == null ? Dimens.getUserId() : loadedUserId);

        Objects.toString(userInfo);
        Dimens.getUserId();

        // Listener codes follow what each one is attached to: 3 close, 4 email clear, 5 email
        // field, 6 password clear, 7 password field, 8 sign in, 9 sign out.
        this.closeLayout.setOnClickListener(new RetypePassClickListener(this, 3));

        this.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Width is the dialog width plus four spacing units, e.g. 300 + 4 × 8 = 332.
        this.getAppComponent().getAppUtils().applyDialogWindowSize(this.getWindow(), Dimens.spacing * 4 +
                Dimens.dialogWidth, 0, null, null, 0, 0);

        this.emailCleanLayout.setOnClickListener(new RetypePassClickListener(this, 4));

        this.getAppComponent().getAppUtils().bindSearchField(this, this.emailField, this.emailCleanLayout,
                this.emailPastLayout, this.emailCleanFrame, null,
                new RetypePassClickListener(this, 5));

        this.passCleanLayout.setOnClickListener(new RetypePassClickListener(this, 6));

        this.getAppComponent().getAppUtils().bindSearchField(this, this.passField, this.passCleanLayout,
                this.passPastLayout, this.passCleanFrame, null,
                new RetypePassClickListener(this, 7));

        this.signInLayout.setOnClickListener(new RetypePassClickListener(this, 8));

        // The sign-out link appears only when the looked-up user is the signed-in one; if
        // userSrvId 42 is passed while user 7 is signed in, the ids differ and the link is hidden.
        if(userInfo != null && Dimens.isSignedIn() && Dimens.getUserId().equals(userInfo.id)){

            final SpannableString string = new SpannableString(this.getResources().getString(
                    R.string.sign_out_of) + " " + userInfo.getDisplayName(this.getAppComponent()));
            // The underline covers the whole text, from 0 to its length, so the label reads as a
            // link.
            string.setSpan(new UnderlineSpan(), 0, string.length(), 0);

            this.signOutText.setText(string);
            this.signOutText.setOnClickListener(new RetypePassClickListener(this, 9));
        }else
            this.signOutText.setVisibility(View.GONE);

        // The info view is hidden when the cleaned message is null and shown otherwise, with the
        // text set in both cases.
        errorInfo = this.getAppComponent().getAppUtils().trimToNull(errorInfo);
        this.infoText.setVisibility(errorInfo == null ? View.GONE : View.VISIBLE);
        this.infoText.setText(errorInfo);

        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.headerText, 18);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.passField, 17);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.emailField, 17);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.signInText, 17);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.signOutText, 17);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.infoText, 17);

        a_2.u(R.color.color_7, this.getResources(), this.headerText);
        a_2.u(R.color.color_7, this.getResources(), this.signOutText);
        a_2.u(R.color.white1, this.getResources(), this.signInText);
        a_2.u(R.color.color_2, this.getResources(), this.infoText);

        this.closeIconLayout.setBackgroundDrawable(this.getAppComponent().getAppUtils().getDrawableCompat(this,
                R.drawable.ic_menu_cancel_black_3));

        // The mask gets a themed background color, unlike the root layout, which has no explicit
        // background here.
        this.maskLayout.setBackgroundColor(this.getResources().getColor(
                AppUtils.getThemedColorId(R.color.color_22)));

        // Both input groups get the same color treatment, each passed its layout, root, field,
        // paste and clear views.
        this.getAppComponent().getAppUtils().applyInputViewColors(this, this.passLayout, this.passRoot,
                this.passField, this.passPastLayout, this.passCleanLayout, 0);

        this.getAppComponent().getAppUtils().applyInputViewColors(this, this.emailLayout, this.emailRoot,
                this.emailField, this.emailPastLayout, this.emailCleanLayout, 0);

        // Posted so it runs once the field is attached; it receives the looked-up user, the
        // recreation flag and any restored email and password.
        this.emailField.post(new FragmentHolder(this, userInfo, loaded, typedEmail, typedPass));
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        this.isStarted = false;
    }

    @Override
    public final void onPause() {

        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        final boolean debug = Dimens.debug;

        // Only non-empty fields are stored, so onCreate reads null for an empty one; typing just
        // an email saves UE and leaves UP absent.
        if(this.emailField.getText() != null && this.emailField.getText().length() > 0)
            outState.putString("UE", this.emailField.getText().toString());

        if(this.passField.getText() != null && this.passField.getText().length() > 0)
            outState.putString("UP", this.passField.getText().toString());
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
     * repeated calls harmless, and the spinner's animation is cleared along with hiding the mask.
     */
    public static void hideMask(AUserRetypePass activity){

        if(activity.maskLayout.getVisibility() == View.VISIBLE){

            activity.progressImage.clearAnimation();
            activity.maskLayout.setVisibility(View.GONE);
        }
    }
}
