/*
 * Runs a sign-in screen styled as a dialog. onCreate binds the layout's views, attaches
 * SignInClickListener instances keyed by action code, and adds link spans for registration and the
 * privacy text. Each route fills pendingUser (e-mail) or pendingAccount (social) and ends in
 * finishSignIn, either with its four flags or through setFlags and the form without arguments.
 * finishSignIn moves a new user's local rows to the cloud id, upserts the user through AppHelper,
 * opens AUserInfo and closes this screen. The container, database and helper objects are created
 * lazily and then reused.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.w_2;

import app.auth.LinkClickableSpan;
import app.auth.SignInClickListener;
import app.auth.SignInToggleClickListener;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dictionary.sync.WordRequestTask;
import app.model.UserInfo;
import app.session2.AppHelper;
import app.ui.handlers.Dimens;
import app.util.AppUtils;
import callback.ActivityResultHandler;

import com.torrefen.R;

import org.apache.xmlbeans.impl.values.a_2;

/**
 * Dialog-styled sign-in to the cloud: e-mail and password, Google or Facebook, with links to
 * registration, the privacy policy and password recovery. A signed-in user is stored and the
 * user info screen opens.
 */
public class ASignIn extends Activity {

	public static final int SCREEN_ID = 0;
	public static final int DEFAULT_STATE = 0;

	/** True from onStart until onDestroy; late task results are dropped after it. */
	public boolean alive;
	/** True while the screen is in the foreground. */
	public boolean isActive;

	public RelativeLayout rootLayout;
	/**
	 * Every view field is null until onCreate binds it; setAgreement, showProgress, hideProgress
	 * and showError dereference these fields, so calling them earlier throws NullPointerException.
	 */
	public LinearLayout closeLayout, closeIcon, emailLayout, emailClearLayout, emailPastLayout,
			passLayout, passClearLayout, passPastLayout, signInLayout, googleLayout, facebookLayout,
			agreementBox, maskLayout;
	public RelativeLayout emailRow, passRow;
	public FrameLayout emailCleanFrame, passCleanFrame;
	public EditText emailInput, passInput;
	public TextView headerText, signInText, registerText, agreementText, forgotText;
	public ImageView progressImage;
	/** The e-mail panel. */
	public View signInPanel;

	/** The social account being linked (UserConnect fills it). */
	public UserInfo pendingAccount;
	/** The e-mail account read from UserConnectSys. */
	public UserInfo pendingUser;

	/**
	 * Starts false and is restored from the "AG" bundle key in onCreate; setAgreement is its only
	 * writer here, so the checkbox image always matches it.
	 */
	public boolean agreed;
	/** New user, via Google, via Facebook, via e-mail: the arguments of finishSignIn(). */
	public final boolean[] flags = new boolean[4];

	/**
	 * Filled by getContainer on first use; getStyleHelper returns the same object.
	 */
	public AppContext container;
	/**
	 * Created by getHelper on first use with this activity as context, then reused; getUiHelper
	 * returns the same instance.
	 */
	public DatabaseManager helper;
	/**
	 * The Google and Facebook helpers are separate instances, each built on first call of its
	 * getter.
	 */
	public w_2 googleHelper;
	public w_2 facebookHelper;

	public final AppContext getContainer() {
		if (container == null) {
			container = AppContext.get();
		}
		return container;
	}

	public final AppContext getStyleHelper() {
		return getContainer();
	}

	public final DatabaseManager getHelper() {
		if (helper == null) {
			helper = new DatabaseManager(this);
		}
		return helper;
	}

	public final DatabaseManager getUiHelper() {
		return getHelper();
	}

	public final w_2 getGoogleHelper() {
		if (googleHelper == null) {
			googleHelper = new w_2((Context) this);
		}
		return googleHelper;
	}

	public final w_2 getFacebookHelper() {
		if (facebookHelper == null) {
			facebookHelper = new w_2(this);
		}
		return facebookHelper;
	}

	/** Whether the privacy policy is accepted; when not and ask is set, the user is told so. */
	public final boolean checkAgreement(boolean ask) {
		// Example: with agreed false, checkAgreement(true) shows the privacy_policy message and
		// returns false, while checkAgreement(false) returns false without a message.
		if (!agreed && ask) {
			getContainer().getDialogs().showMessage(this, R.string.privacy_policy, null);
		}
		return agreed;
	}

	public final void setAgreement(boolean value) {
		agreed = value;
		// Every call redraws the box, so restoring the flag through this method also restores what
		// the user sees.
		agreementBox.setBackgroundResource(AppUtils.getThemedDrawableId(
				value ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
	}

	public final void showProgress() {
		// Clearing first makes a second showProgress restart the rotation instead of stacking a
		// new animation on the old one.
		progressImage.clearAnimation();
		progressImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate));
		maskLayout.setVisibility(View.VISIBLE);
	}

	public final void hideProgress() {
		// The visibility check turns a repeated hideProgress into a no-op, so error paths can call
		// it even when no progress is showing.
		if (maskLayout.getVisibility() == View.VISIBLE) {
			progressImage.clearAnimation();
			maskLayout.setVisibility(View.GONE);
		}
	}

	public final void hideKeyboard() {
		hideKeyboard(emailInput);
		hideKeyboard(passInput);
	}

	public final void hideKeyboard(EditText edit) {
		// A null field or a missing input method service just skips the call.
		if (edit != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
			}
		}
	}

	public final void showPanel(View panel) {
		panel.setVisibility(View.VISIBLE);
	}

	public final void showError() {
		// The mask comes down before the message appears, so the error is not shown behind the
		// spinning overlay.
		hideProgress();
		getContainer().getDialogs().showMessage(this, R.string.error_connecting_to_server_2, null);
	}

	public final void setFlags(boolean newUser, boolean viaGoogle, boolean viaFacebook, boolean viaEmail) {
		// The flags are stored in the order newUser, viaGoogle, viaFacebook, viaEmail;
		// finishSignIn() reads them back in the same order, so the two methods must stay in step.
		flags[0] = newUser;
		flags[1] = viaGoogle;
		flags[2] = viaFacebook;
		flags[3] = viaEmail;
	}

	public final void finishSignIn() {
		finishSignIn(flags[0], flags[1], flags[2], flags[3]);
	}

	/**
	 * Stores the signed-in user as the current one (a new cloud user takes over the local data)
	 * and opens the user info screen.
	 */
	public final void finishSignIn(boolean newUser, boolean viaGoogle, boolean viaFacebook, boolean viaEmail) {
		// Only the e-mail route reads pendingUser; Google and Facebook both read pendingAccount. A
		// null account shows the connection error instead of throwing.
		UserInfo user = viaEmail ? pendingUser : pendingAccount;
		if (user == null) {
			showError();
			return;
		}
		// The local id takes the cloud userId before any table is touched.
		user.id = user.userId;
		if (newUser) {
			// For a new cloud user, these six tables and the file store are moved to the userId
			// first, so the user record is upserted only after the local data belongs to that id.
			DatabaseManager db = getHelper();
			db.getHashTable().updateUser(user.userId);
			db.getMetaTable().updateUser(user.userId);
			db.getUniqueTable().updateUser(user.userId);
			db.getCountTable().updateUser(user.userId);
			db.getFileStore().updateUser(user.userId);
			db.getNodeTable().updateUser(user.userId);
			db.getRowIndexTable().updateUser(user.userId);
		}
		// A null result from upsertRecord counts as a failure: the mask comes down, the error
		// shows and the screen stays open.
		if (AppHelper.upsertRecord(user, viaGoogle, viaFacebook, viaEmail, getHelper(), getContainer()) == null) {
			showError();
			return;
		}
		hideProgress();
		// finish() follows at once, so this screen does not wait for AUserInfo's result.
		startActivityForResult(new Intent(this, AUserInfo.class), 0);
		finish();
	}

	/** Links a Facebook account (id, name, token) with the cloud through UserConnect. */
	public final void completeSocialSignIn(String id, String name, String token) {
		// A fresh UserInfo replaces any earlier pendingAccount, and the Facebook name also becomes
		// the display name.
		pendingAccount = new UserInfo();
		pendingAccount.facebookId = id;
		pendingAccount.facebookName = name;
		pendingAccount.facebookToken = token;
		pendingAccount.name = name;
		// The array starts as {null}; the task and the success listener hold the same array, so
		// whatever the task writes into it is what SignInToggleClickListener sees.
		Boolean[] newUser = new Boolean[]{null};
		WordRequestTask task = new WordRequestTask(3);
		task.output = this;
		task.word = pendingAccount;
		task.first = newUser;
		task.store = getHelper();
		task.session = getContainer();
		task.onSuccess = new SignInToggleClickListener(this, newUser, false, true);
		task.onFailure = new SignInClickListener(this, 2);
		task.execute();
	}

	/**
	 * Same call as completeSocialSignIn, with name and token in swapped argument order.
	 */
	public final void signIn(String id, String token, String name) {
		completeSocialSignIn(id, name, token);
	}

	@Override
	public final void attachBaseContext(Context base) {
		// attachBaseContext runs before onCreate, so the container may be created here first; the
		// activity then uses the wrapped locale context for its resources.
		super.attachBaseContext(getContainer().getAppUtils().applyLocaleContext(base));
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each handled request code returns early; a result with any other code goes to the
		// Facebook helper's handler if one is present, and is ignored otherwise.
		if (requestCode == 1000) {
			// The signed-in Google account, if any.
			if (getGoogleHelper().l() == null) {
				hideProgress();
				getContainer().getDialogs().showMessage(this, R.string.error_connecting_to_google_short, null);
			}
			return;
		}
		// The recovery screen (request code 3829) tells whether the recovery mail was sent.
		if (requestCode == 3829) {
			// Missing data, or a "sended" extra that is false or absent, shows nothing.
			if (data != null && data.getBooleanExtra("sended", false)) {
				getContainer().getDialogs().showMessage(this, R.string.will_send_email_to_your_address_for_recovery_password, null);
			}
			return;
		}
		ActivityResultHandler handler = (ActivityResultHandler) getFacebookHelper().c;
		if (handler != null) {
			handler.handleResult(requestCode, resultCode, data);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.synch_sign_in);
		getContainer().getAppUtils().isNightModeEnabled(this);
		// Touches outside the window don't close the dialog; the close control (code 0) does.
		setFinishOnTouchOutside(false);
		getContainer().getAppUtils().initAppSettings(this, true, getHelper());

		// Every view is bound here, before the listeners and styling below use them.
		rootLayout = findViewById(R.id.ssi_rl_fone);
		closeLayout = findViewById(R.id.ssi_ll_close);
		closeIcon = findViewById(R.id.ssi_ll_close_icon);
		headerText = findViewById(R.id.ssi_tv_head);
		signInPanel = findViewById(R.id.ssi_ll_main);
		emailLayout = findViewById(R.id.ssi_ll_email);
		emailRow = findViewById(R.id.ssi_rl_email);
		emailCleanFrame = findViewById(R.id.ssi_fl_email_clean_past);
		emailClearLayout = findViewById(R.id.ssi_ll_email_clean);
		emailPastLayout = findViewById(R.id.ssi_ll_email_past);
		emailInput = findViewById(R.id.ssi_et_email);
		passLayout = findViewById(R.id.ssi_ll_pass);
		passRow = findViewById(R.id.ssi_rl_pass);
		passCleanFrame = findViewById(R.id.ssi_fl_pass_clean_past);
		passClearLayout = findViewById(R.id.ssi_ll_pass_clean);
		passPastLayout = findViewById(R.id.ssi_ll_pass_past);
		passInput = findViewById(R.id.ssi_et_pass);
		signInLayout = findViewById(R.id.ssi_ll_sign_in);
		signInText = findViewById(R.id.ssi_tv_sign_in);
		googleLayout = findViewById(R.id.ssi_ll_google);
		facebookLayout = findViewById(R.id.ssi_ll_facebook);
		registerText = findViewById(R.id.ssi_tv_register);
		agreementBox = findViewById(R.id.ssi_ll_agreement);
		agreementText = findViewById(R.id.ssi_tv_agreement);
		forgotText = findViewById(R.id.ssi_tv_forgot);
		maskLayout = findViewById(R.id.ssi_ll_mask);
		progressImage = findViewById(R.id.ssi_iv_progress_rotate);

		// Listener codes: 0 close, 1 agreement, 10 Google, 11 Facebook, 12 e-mail sign-in,
		// 13/15 clear, 14 hide keyboard, 16 recovery.
		closeLayout.setOnClickListener(new SignInClickListener(this, 0));
		// The window first wraps its content, and applyDialogWindowSize then sizes it from the
		// Dimens values.
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getContainer().getAppUtils().applyDialogWindowSize(getWindow(), Dimens.margin * 4 + Dimens.baseWidth, 0, null, null, 0, 0);

		// The e-mail field clears with code 13 and the password field with code 15, while both use
		// code 14 to hide the keyboard.
		emailClearLayout.setOnClickListener(new SignInClickListener(this, 13));
		getContainer().getAppUtils().bindSearchField(this, emailInput, emailClearLayout, emailPastLayout, emailCleanFrame, null, new SignInClickListener(this, 14));
		passClearLayout.setOnClickListener(new SignInClickListener(this, 15));
		getContainer().getAppUtils().bindSearchField(this, passInput, passClearLayout, passPastLayout, passCleanFrame, null, new SignInClickListener(this, 14));

		signInLayout.setOnClickListener(new SignInClickListener(this, 12));
		googleLayout.setOnClickListener(new SignInClickListener(this, 10));
		facebookLayout.setOnClickListener(new SignInClickListener(this, 11));
		agreementBox.setOnClickListener(new SignInClickListener(this, 1));
		forgotText.setOnClickListener(new SignInClickListener(this, 16));

		SpannableString register = new SpannableString(registerText.getText());
		// The span covers the whole text, so a tap anywhere on it acts as the link; without
		// LinkMovementMethod the span would never receive the click.
		register.setSpan(new LinkClickableSpan(this, 0), 0, register.length(), 0);
		registerText.setText(register);
		registerText.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableString agreement = new SpannableString(agreementText.getText());
		agreement.setSpan(new LinkClickableSpan(this, 2), 0, agreement.length(), 0);
		agreementText.setText(agreement);
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		// A fresh start has no bundle and begins unchecked; after recreation the saved "AG" value
		// returns, and setAgreement redraws the box to match.
		setAgreement(savedInstanceState != null && savedInstanceState.getBoolean("AG", false));

		getContainer().getAppUtils().setTextSizeIfPositive(headerText, 20);
		getContainer().getAppUtils().setTextSizeIfPositive(emailInput, 17);
		getContainer().getAppUtils().setTextSizeIfPositive(passInput, 17);
		getContainer().getAppUtils().setTextSizeIfPositive(signInText, 17);
		headerText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		getContainer().getAppUtils().applyInputViewColors(this, emailLayout, emailRow, emailInput, emailPastLayout, emailClearLayout, 0);
		getContainer().getAppUtils().applyInputViewColors(this, passLayout, passRow, passInput, passPastLayout, passClearLayout, 0);
		a_2.s(R.color.color_22, getResources(), maskLayout);
		a_2.u(R.color.white1, getResources(), signInText);
		closeIcon.setBackgroundDrawable(getContainer().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		alive = false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		isActive = false;
		// Only the password field's keyboard is hidden on pause; hideKeyboard() without arguments
		// covers both fields.
		hideKeyboard(passInput);
	}

	@Override
	public final void onResume() {
		super.onResume();
		isActive = true;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the agreement flag is saved here, under the key that onCreate reads back.
		outState.putBoolean("AG", agreed);
	}

	@Override
	public final void onStart() {
		super.onStart();
		alive = true;
	}
}
