/*
 * Shows a dialog-styled screen with three input fields, a five-bar strength meter, and save and
 * forgot-password actions. onCreate finds the views, gives each clickable part an ErrorCallback
 * tagged with a number, sizes the window, and styles the inputs. If the stored user record has a
 * non-zero syncType, the first field becomes a prefilled email field, and the forgot-password link
 * is hidden. submitPasswordChange packs the credentials and callbacks into a ServerSyncTask, while
 * showProgress and hideProgress cover the dialog with a spinning mask. The settings helper and
 * AppContext are created lazily and shared by all of these.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.e2_2;

import org.apache.xmlbeans.impl.values.a_2;

import app.ui.ActionClickListener;

import app.util.AppUtils;

import com.torrefen.R;

import app.dictionary.sync.WordRequestTask;

import app.ui.handlers.Dimens;

import app.auth.ErrorCallback;

import support.PasswordStrengthChecker;

import app.model.UserInfo;

import app.dialogs.AppContext;

import app.db.DatabaseManager;

import app.sync2.ServerSyncTask;

public class AUserChangePass extends Activity {

	public static final int ZERO = 0;
	public static final int DEFAULT_STATE = 0;
	public static final int defaultValue = 0;
	
	public LinearLayout closeButton;
	public LinearLayout closeIcon;
	public LinearLayout saveButton;
	public TextView saveText;
	public TextView head;
	
	public LinearLayout currentPasswordContainer;
	public RelativeLayout currentPasswordLayout;
	public FrameLayout currentPasswordCleanPast;
	public LinearLayout currentPasswordClean;
	public LinearLayout currentPasswordPast;
	public EditText currentPassword;
	
	public LinearLayout passwordLevel1;
	public LinearLayout passwordLevel2;
	public LinearLayout passwordLevel3;
	public LinearLayout passwordLevel4;
	public LinearLayout passwordLevel5;
	
	public LinearLayout newPasswordContainer;
	public RelativeLayout newPasswordLayout;
	public FrameLayout newPasswordCleanPast;
	public LinearLayout newPasswordClean;
	public LinearLayout newPasswordPast;
	public EditText newPassword;
	
	public LinearLayout retypePasswordContainer;
	public RelativeLayout retypePasswordLayout;
	public FrameLayout retypePasswordCleanPast;
	public LinearLayout retypePasswordClean;
	public LinearLayout retypePasswordPast;
	public EditText retypePassword;
	
	public TextView forgotPassword;
	
	public LinearLayout progressMask;
	public ImageView progressIcon;
	public RelativeLayout rootLayout;

	public DatabaseManager settingsHelper;
	public AppContext appComponent;
	
	/**
	 * Set true in onStart and false only in onDestroy, so it remains true while the activity is
	 * stopped.
	 */
	public boolean isActive;
	
	@Override
	public final void attachBaseContext(Context newBase) {
		// Runs before onCreate, so the lazy getter fetches AppContext here first.
		super.attachBaseContext(getAppComponent().getAppUtils().applyLocaleContext(newBase));
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.synch_user_change_pass);

		getAppComponent().getAppUtils().isNightModeEnabled(this);

		setFinishOnTouchOutside(false);


		boolean isNewSettings = true;
		getAppComponent().getAppUtils().initAppSettings(this, isNewSettings, getSettingsHelper());
		
		rootLayout = (RelativeLayout) findViewById(R.id.sucp_rl_fone);
		
		RelativeLayout headContainer = (RelativeLayout) findViewById(R.id.sucp_ll_head);
		closeButton = (LinearLayout) findViewById(R.id.sucp_ll_close);
		closeIcon = (LinearLayout) findViewById(R.id.sucp_ll_close_icon);
		saveButton = (LinearLayout) findViewById(R.id.sucp_ll_save);
		saveText = (TextView) findViewById(R.id.sucp_tv_save);
		head = (TextView) findViewById(R.id.sucp_tv_head);
		
		LinearLayout mainMenu = (LinearLayout) findViewById(R.id.sucp_ll_main);
		
		currentPasswordContainer = (LinearLayout) findViewById(R.id.surp_ll_pass_current);
		currentPasswordLayout = (RelativeLayout) findViewById(R.id.surp_rl_pass_current);
		currentPasswordCleanPast = (FrameLayout) findViewById(R.id.surp_fl_pass_current_clean_past);
		currentPasswordClean = (LinearLayout) findViewById(R.id.surp_ll_pass_current_clean);
		currentPasswordPast = (LinearLayout) findViewById(R.id.surp_ll_pass_current_past);
		currentPassword = (EditText) findViewById(R.id.surp_et_pass_current);
		
		LinearLayout passwordLevel = (LinearLayout) findViewById(R.id.surp_ll_pass_level);
		
		passwordLevel1 = (LinearLayout) findViewById(R.id.surp_ll_pass_level_1);
		passwordLevel2 = (LinearLayout) findViewById(R.id.surp_ll_pass_level_2);
		passwordLevel3 = (LinearLayout) findViewById(R.id.surp_ll_pass_level_3);
		passwordLevel4 = (LinearLayout) findViewById(R.id.surp_ll_pass_level_4);
		passwordLevel5 = (LinearLayout) findViewById(R.id.surp_ll_pass_level_5);
		
		newPasswordContainer = (LinearLayout) findViewById(R.id.surp_ll_pass_new);
		newPasswordLayout = (RelativeLayout) findViewById(R.id.surp_rl_pass_new);
		newPasswordCleanPast = (FrameLayout) findViewById(R.id.surp_fl_pass_new_clean_past);
		newPasswordClean = (LinearLayout) findViewById(R.id.surp_ll_pass_new_clean);
		newPasswordPast = (LinearLayout) findViewById(R.id.surp_ll_pass_new_past);
		newPassword = (EditText) findViewById(R.id.surp_et_pass_new);
		
		retypePasswordContainer = (LinearLayout) findViewById(R.id.surp_ll_pass_retype_new);
		retypePasswordLayout = (RelativeLayout) findViewById(R.id.surp_rl_pass_retype_new);
		retypePasswordCleanPast = (FrameLayout) findViewById(R.id.surp_fl_pass_retype_new_clean_past);
		retypePasswordClean = (LinearLayout) findViewById(R.id.surp_ll_pass_retype_new_clean);
		retypePasswordPast = (LinearLayout) findViewById(R.id.surp_ll_pass_retype_new_past);
		retypePassword = (EditText) findViewById(R.id.surp_et_pass_retype_new);
		
		progressMask = (LinearLayout) findViewById(R.id.sucp_ll_mask);
		progressIcon = (ImageView) findViewById(R.id.sucp_iv_progress_rotate);
		
		forgotPassword = (TextView) findViewById(R.id.sucp_tv_forget);

		// Clickable parts each get their own ErrorCallback, told apart by the number: close 5,
		// save 0, forgot password 12.
		closeButton.setOnClickListener(new ErrorCallback(this, 5));
		
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The window size is the change-password dialog size plus four paddings; for example, 280
		// + 4 × 8 = 312.
		int marginWidth = Dimens.dialogPadding * 4;
		
		int dialogWidth = Dimens.changePassDialogSize + marginWidth;
		
		getAppComponent().getAppUtils().applyDialogWindowSize(getWindow(), dialogWidth, 0, null, null, 0, 0);
		
		// Each field pairs a clean-button callback with a second callback passed to
		// bindSearchField: 6/7 for current, 8/9 for new, 10/11 for retype.
		currentPasswordClean.setOnClickListener(new ErrorCallback(this, 6));
		
		getAppComponent().getAppUtils().bindSearchField(this, currentPassword, currentPasswordClean, currentPasswordPast, currentPasswordCleanPast, null, new ErrorCallback(this, 7));

		newPasswordClean.setOnClickListener(new ErrorCallback(this, 8));

		getAppComponent().getAppUtils().bindSearchField(this, newPassword, newPasswordClean, newPasswordPast, newPasswordCleanPast, null, new ErrorCallback(this, 9));

		// Only the new-password field gets this extra text watcher.
		newPassword.addTextChangedListener(new e2_2(this, 6));

		retypePasswordClean.setOnClickListener(new ErrorCallback(this, 10));
		
		getAppComponent().getAppUtils().bindSearchField(this, retypePassword, retypePasswordClean, retypePasswordPast, retypePasswordCleanPast, null, new ErrorCallback(this, 11));
		
		SpannableString forgetValue = new SpannableString(getResources().getString(R.string.forgot_your_password));
		// The underline spans the whole forgot-password text, from 0 to its length.
		forgetValue.setSpan(new UnderlineSpan(), 0, forgetValue.length(), 0);
		forgotPassword.setText(forgetValue);
		forgotPassword.setOnClickListener(new ErrorCallback(this, 12));
		

		saveButton.setOnClickListener(new ErrorCallback(this, 0));
		

		getAppComponent().getAppUtils().setTextSizeIfPositive(head, 18);
		getAppComponent().getAppUtils().setTextSizeIfPositive(currentPassword, 17);
		getAppComponent().getAppUtils().setTextSizeIfPositive(newPassword, 17);
		getAppComponent().getAppUtils().setTextSizeIfPositive(retypePassword, 17);
		getAppComponent().getAppUtils().setTextSizeIfPositive(saveText, 17);
		getAppComponent().getAppUtils().setTextSizeIfPositive(forgotPassword, 15);

		a_2.u(R.color.color_7, getResources(), head);
		a_2.u(R.color.white1, getResources(), saveText);
		
		closeIcon.setBackgroundDrawable(getAppComponent().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
		
		a_2.s(R.color.color_22, getResources(), progressMask);
		
		forgotPassword.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		// All three inputs are styled the same way, each with the trailing argument 0.
		getAppComponent().getAppUtils().applyInputViewColors(this, currentPasswordContainer, currentPasswordLayout, currentPassword, currentPasswordPast, currentPasswordClean, 0);
		getAppComponent().getAppUtils().applyInputViewColors(this, newPasswordContainer, newPasswordLayout, newPassword, newPasswordPast, newPasswordClean, 0);
		getAppComponent().getAppUtils().applyInputViewColors(this, retypePasswordContainer, retypePasswordLayout, retypePassword, retypePasswordPast, retypePasswordClean, 0);
		

		// The user record is looked up by the id from Dimens. A null record, or syncType 0, leaves
		// the fields as password inputs and emailPrefilled false.
		UserInfo nodeInfo = getSettingsHelper().getTimeTable().findById(Dimens.getUserId());
		
		if (nodeInfo!=null) {
			if(nodeInfo.syncType == 0) return;
			
			emailPrefilled = true;
			
			String email = null;
			
			
			// The email is preferred and login is the fallback; if both are null, the field is set
			// to no text.
			if (nodeInfo.email != null) {
				email = nodeInfo.email;
			} else {
				if (nodeInfo.login != null) {
					email = nodeInfo.login;
				} else if (nodeInfo.login != null) {
					email = nodeInfo.login;
				}
			}
			
			currentPassword.setHint(R.string.email);
			currentPassword.setText(email);
			// The first field is switched to an email text input, so it no longer masks its
			// content.
			currentPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			newPassword.setHint(R.string.password);
			
			forgotPassword.setVisibility(View.GONE);
		}

	}
	
	/**
	 * True only when onCreate found a user record with a non-zero syncType and repurposed the
	 * first field for email.
	 */
	public boolean emailPrefilled;

	/**
	 * All five bars are hidden first. The cases then fall through downward, so level 3 shows bars
	 * 3, 2 and 1. Level 0, or any value outside 0 to 5, leaves every bar hidden. The checker's
	 * level is returned unchanged.
	 */
	public final int updatePasswordLevel(String password) {
		int passwordLevel = PasswordStrengthChecker.checkStrength(password);
		passwordLevel1.setVisibility(View.INVISIBLE);
		passwordLevel2.setVisibility(View.INVISIBLE);
		passwordLevel3.setVisibility(View.INVISIBLE);
		passwordLevel4.setVisibility(View.INVISIBLE);
		passwordLevel5.setVisibility(View.INVISIBLE);
		
		switch (passwordLevel) {
			case 5: {
				passwordLevel5.setVisibility(View.VISIBLE);
			}
			case 4: {
				passwordLevel4.setVisibility(View.VISIBLE);
			}
			case 3: {
				passwordLevel3.setVisibility(View.VISIBLE);
			}
			case 2: {
				passwordLevel2.setVisibility(View.VISIBLE);
			}
			case 1: {
				passwordLevel1.setVisibility(View.VISIBLE);
				break;
			}
			case 0: {
				break;
			}
		}

		return passwordLevel;
	}

	@Override
	public final void onStart() {
		super.onStart();
		isActive = true;
	}

	@Override
	public final void onStop() {
		super.onStop();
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
	public final void onDestroy() {
		super.onDestroy();
		isActive = false;
	}
	
	@Override
	public final void finish() {
		// The soft keyboard is hidden using the current-password field's window token. The null
		// check covers finish being called before onCreate assigned the field.
		EditText eText = currentPassword;
		if (eText != null) { // hide the keyboard if it is shown
		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    	if (imm != null) imm.hideSoftInputFromWindow(eText.getWindowToken(), 0);
		}
		super.finish();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 3829 is handled. The message is shown when the result carries "sended"
		// as true; null data is ignored.
		switch (requestCode) {
			case 3829: {
				if(data != null){
					 boolean codeSended = data.getBooleanExtra("sended", false);
					 
					 if(codeSended){
						 getAppComponent().getDialogs().showMessage(this, R.string.will_send_email_to_your_address_for_recovery_password, null);
					 }
				}
				break;
			}
			default: {
				break;
			}

		}

	}
	
	public final void showProgress() {
		// The mask height is the root height minus its vertical padding; for example, 600 − 20 −
		// 20 = 560. getHeight is 0 before layout, so this needs a laid-out root.
		progressMask.getLayoutParams().height =
				rootLayout.getHeight() - rootLayout.getPaddingTop() - rootLayout.getPaddingBottom();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		// The old animation is cleared so that calling this again restarts the rotation.
		progressIcon.clearAnimation();
		progressIcon.startAnimation(anim);
		progressMask.setVisibility(View.VISIBLE);
	}
	
	/**
	 * It does nothing unless the mask is visible; it stops the spinner and removes the mask from
	 * layout with GONE.
	 */
	public static void hideProgress(AUserChangePass activity) {
		if (activity.progressMask.getVisibility() == View.VISIBLE) {
			activity.progressIcon.clearAnimation();
			activity.progressMask.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the settingsHelper and appComponent fields directly rather than through the getters,
	 * so it relies on those having been filled, as onCreate does. The email goes to
	 * secondaryToken, the password to token, customerId to objectId, accountId to userId, and
	 * token to optionalId. Success and error share the code-2 callback, default uses code 3, and
	 * limit uses code 4.
	 */
	public static void submitPasswordChange(AUserChangePass pass, Long customerId, Long accountId, String token, String userEmail, String userPassword, View.OnClickListener completion) {
		
		ErrorCallback onSubscriptionsUpdated = new ErrorCallback(pass, 2);
		DatabaseManager dbManager = pass.settingsHelper;
		AppContext appContext = pass.appComponent;
		ErrorCallback onSubscriptionsUpdateFail = new ErrorCallback(pass, 3);
		ErrorCallback onServerSynchEnabledIgnored = new ErrorCallback(pass, 4);
		ServerSyncTask updateUserPasswordTask = new ServerSyncTask(1);
		updateUserPasswordTask.payload = pass;
		updateUserPasswordTask.secondaryToken = userEmail;
		updateUserPasswordTask.token = userPassword;
		updateUserPasswordTask.objectId = customerId;
		updateUserPasswordTask.userId = accountId;
		updateUserPasswordTask.optionalId = token;
		updateUserPasswordTask.context = completion;
		updateUserPasswordTask.onSuccessListener = onSubscriptionsUpdated;
		updateUserPasswordTask.onErrorListener = onSubscriptionsUpdated;
		updateUserPasswordTask.onDefaultListener = onSubscriptionsUpdateFail;
		updateUserPasswordTask.onLimitListener = onServerSynchEnabledIgnored;
		updateUserPasswordTask.dbSession = dbManager;
		updateUserPasswordTask.appCore = appContext;
		updateUserPasswordTask.execute();
		
	}
	
	/**
	 * Starts a WordRequestTask with the title and choices. A selection is routed through an
	 * ActionClickListener (13) that carries completion, and a cancel goes to ErrorCallback 1.
	 */
	public final void showChoiceDialog(String title, String[] choiceValues, View.OnClickListener completion) {
		ErrorCallback onCancel = new ErrorCallback(this, 1);
		WordRequestTask tsk = new WordRequestTask(this, title, choiceValues, getSettingsHelper(), getAppComponent(), new ActionClickListener(13, this, completion), onCancel);
		tsk.execute();
	}

	/**
	 * Created on first use in onCreate and cached in settingsHelper, the field that
	 * submitPasswordChange reads.
	 */
	public final DatabaseManager getSettingsHelper() {
		if (settingsHelper == null) {
			settingsHelper = new DatabaseManager(this);
		}

		return settingsHelper;
	}

	/**
	 * Cached in appComponent, which submitPasswordChange reads directly.
	 */
	public final AppContext getAppComponent() {
		if (appComponent == null) {
			appComponent = AppContext.get();
		}
		return appComponent;
	}
	
}
