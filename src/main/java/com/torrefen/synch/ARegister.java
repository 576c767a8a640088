/*
 * Shows a registration dialog with email and password fields, a five-bar password strength meter
 * and a progress mask over the form. onCreate inflates the layout, looks up every view into
 * fields, sizes the window and attaches RegisterClickListener instances that tell their clicks
 * apart by an integer code. The AppContext and DatabaseManager are fetched lazily on first use and
 * then shared by the locale, settings and progress code. The started flag is true from onStart
 * until onDestroy.
 */
package com.torrefen.synch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.e2_2;
import androidx.emoji2.text.w_2;

import app.auth.RegisterClickListener;
import app.ui.handlers.Dimens;
import app.dialogs.AppContext;
import app.db.DatabaseManager;
import app.session2.AppHelper;
import support.PasswordStrengthChecker;
import app.util.AppUtils;

import com.torrefen.R;

import org.apache.xmlbeans.impl.values.a_2;

public class ARegister extends Activity{
	/**
	 * Set in onStart and cleared in onDestroy, so it stays true while the activity is stopped but
	 * not yet destroyed.
	 */
	public boolean started;
	/**
	 * Filled lazily by getContainer; read only through that method so it is never used while still
	 * null.
	 */
	public AppContext tools;
	public RelativeLayout phoneRoot;
	public TextView headerText;
	public TextView registerText;
	public LinearLayout closeIcon;
	public LinearLayout closeLayout,
        		   		emailLayout,
        		   		emailClearLayout,
        		   		emailPastLayout,
        		   		passLayout,
		   	   			passClearLayout,
		   	   			passPastLayout,
		   	   			maskLayout,
	   			   		passLevel1,
				   		passLevel2,
				   		passLevel3,
				   		passLevel4,
				   		passLevel5;
	public RelativeLayout emailRow,
						  passRow;
	public FrameLayout emailCleanFrame,
					   passCleanFrame;
	public EditText emailInput,
					passInput;
	public ImageView progressImage;
	
    public DatabaseManager helper;
    
    /**
     * Creates the DatabaseManager on the first call and hands the same instance to every later
     * caller, such as initAppSettings in onCreate and the sign-in callback in hideProgress.
     */
    public final DatabaseManager getHelper() {
        if (helper == null) {
        	helper = new DatabaseManager(this);
        }
        return helper;
    }
	
	/**
	 * Passed as the last argument of applyDialogWindowSize in onCreate.
	 */
	public static final int NO_FLAG = 0;
	
	
	/**
	 * Runs before onCreate, so it relies on getContainer creating the AppContext on demand; the
	 * base context is wrapped with the app's locale before it is attached.
	 */
	@Override
	public final void attachBaseContext(Context base) {
		super.attachBaseContext(getContainer().getAppUtils().applyLocaleContext(base));
	}
	
	
	public final AppContext getContainer(){
		if( tools == null ){
			tools = AppContext.get();
		}
		return tools;
	}
	
	
	/**
	 * Hides all five bars first so that a weaker result never leaves higher bars showing from
	 * earlier input.
	 */
	public final int showPasswordStrength(String password){
		final int passwordLength = PasswordStrengthChecker.checkStrength(password);
		final int invisible = LinearLayout.INVISIBLE;
		
		passLevel1.setVisibility(invisible);
		passLevel2.setVisibility(invisible);
		passLevel3.setVisibility(invisible);
		passLevel4.setVisibility(invisible);
		passLevel5.setVisibility(invisible);
		
		// each level shows its own bar and all lower ones
		final int visible = LinearLayout.VISIBLE;
		// The cases fall through on purpose; for example a strength of 3 enters at case 3 and
		// shows bars 3, 2 and 1, while 0 or any value above 5 goes to default and leaves every bar
		// hidden.
		switch(passwordLength){
			case 5:
				passLevel5.setVisibility(visible);
			case 4:
				passLevel4.setVisibility(visible);
			case 3:
				passLevel3.setVisibility(visible);
			case 2: 
				passLevel2.setVisibility(visible);
			case 1: 
				passLevel1.setVisibility(visible);
			default: 
		}
		// Returns the checker's score as is, not the number of bars shown.
		return passwordLength;
	}
	
	
	/**
	 * Does nothing for a null field or when the input method service is unavailable; the window
	 * token comes from the given field.
	 */
	public final void hideKeyboard(final EditText edit){
        if(edit != null){
	       	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	       	if(imm != null){
	       		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	       	}
       	}
    }
	
	
	/**
	 * Schedules the sign-in callback on every call, even when no progress mask is showing.
	 */
	public final void hideProgress(){
		AppUtils sampleHelper = getContainer().getAppUtils();
		DatabaseManager 	dbHelper = getHelper();
		AppContext 	appContext = getContainer();
		AppHelper.scheduleSignInCallback(this, dbHelper, appContext, new w_2((Context) this), new w_2(this));
		// The spinner animation is cleared and the mask is set to GONE only while it is visible,
		// so repeated calls do no extra work.
		if(maskLayout.getVisibility() == LinearLayout.VISIBLE) {
			progressImage.clearAnimation();
			maskLayout.setVisibility(LinearLayout.GONE);
		}
	}
	
	
	@Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean fullScreenDialog = Dimens.fullScreenDialog;
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);           /// launch with no title
		setContentView(R.layout.synch_register);                            
    	getContainer().getAppUtils().isNightModeEnabled(this);
    	setFinishOnTouchOutside(false);
    	getContainer().getAppUtils().initAppSettings(this, true, getHelper());
    	
    	// Every lookup depends on the synch_register layout set above; none of these fields is
    	// valid before this point.
    	phoneRoot = (RelativeLayout)findViewById(R.id.sr_rl_fone);
    	closeLayout = (LinearLayout)findViewById(R.id.sr_ll_close);
    	closeIcon = (LinearLayout)findViewById(R.id.sr_ll_close_icon);
		headerText = (TextView)findViewById(R.id.sr_tv_head);
		emailLayout = (LinearLayout)findViewById(R.id.sr_ll_email);
		emailRow = (RelativeLayout)findViewById(R.id.sr_rl_email);
    	emailCleanFrame = (FrameLayout)findViewById(R.id.sr_fl_email_clean_past);
    	emailClearLayout = (LinearLayout)findViewById(R.id.sr_ll_email_clean);
    	emailPastLayout = (LinearLayout)findViewById(R.id.sr_ll_email_past);
		emailInput = (EditText)findViewById(R.id.sr_et_email);	
		passLayout = (LinearLayout)findViewById(R.id.sr_ll_pass);
		passRow = (RelativeLayout)findViewById(R.id.sr_rl_pass);
    	passCleanFrame = (FrameLayout)findViewById(R.id.sr_fl_pass_clean_past);
    	passClearLayout = (LinearLayout)findViewById(R.id.sr_ll_pass_clean);
    	passPastLayout = (LinearLayout)findViewById(R.id.sr_ll_pass_past);
		passInput = (EditText)findViewById(R.id.sr_et_pass);
		maskLayout = (LinearLayout)findViewById(R.id.sr_ll_mask);
		progressImage = (ImageView)findViewById(R.id.sr_iv_progress_rotate);
		passLevel1 = (LinearLayout)findViewById(R.id.sr_ll_pass_level_1); 
		passLevel2 = (LinearLayout)findViewById(R.id.sr_ll_pass_level_2); 
		passLevel3 = (LinearLayout)findViewById(R.id.sr_ll_pass_level_3); 
		passLevel4 = (LinearLayout)findViewById(R.id.sr_ll_pass_level_4); 
		passLevel5 = (LinearLayout)findViewById(R.id.sr_ll_pass_level_5); 
		LinearLayout registerLayout = (LinearLayout)findViewById(R.id.sr_ll_register);
		registerText =   (TextView)findViewById(R.id.sr_tv_register);   
		
		
		
		// The same listener class serves every control in the form; the codes 3 to 8 passed here
		// and below decide which action runs.
		closeLayout.setOnClickListener(new RegisterClickListener(this, 3));
		getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The dialog width is four margins plus the base width taken from Dimens; it follows the
		// WRAP_CONTENT layout set on the line before.
		getContainer().getAppUtils().applyDialogWindowSize(getWindow(), Dimens.margin*4+Dimens.baseWidth, 0, null, null, 0, NO_FLAG);
		
		// email clear listener 
		emailClearLayout.setOnClickListener(new RegisterClickListener(this, 4));
    	// attach search email field 
		getContainer().getAppUtils().bindSearchField(this, emailInput, emailClearLayout, emailPastLayout, emailCleanFrame, null, new RegisterClickListener(this, 5));

		// password clear listener 
		passClearLayout.setOnClickListener(new RegisterClickListener(this, 6));
    	// attach search password field 
		getContainer().getAppUtils().bindSearchField(this, passInput, passClearLayout, passPastLayout, passCleanFrame, null, new RegisterClickListener(this, 7));
		
		// show password strength
		passInput.addTextChangedListener(new e2_2(this, 5));
		
		registerLayout.setOnClickListener(new RegisterClickListener(this, 8));
		
		
		// Header text is sized at 20, and the two inputs and the register label at 17.
		getContainer().getAppUtils().setTextSizeIfPositive(headerText, 20);
		getContainer().getAppUtils().setTextSizeIfPositive(emailInput, 17);
		getContainer().getAppUtils().setTextSizeIfPositive(passInput, 17);
		getContainer().getAppUtils().setTextSizeIfPositive(registerText, 17);
		
		headerText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));
		
		// set background for email field 
		getContainer().getAppUtils().applyInputViewColors(this, emailLayout, emailRow, emailInput, emailPastLayout, emailClearLayout, 0);

		// set background for password field 
		getContainer().getAppUtils().applyInputViewColors(this, passLayout, passRow, passInput, passPastLayout, passClearLayout, 0);

		a_2.s(R.color.color_22, getResources(), maskLayout);
		
		a_2.u(R.color.white1, getResources(), registerText);
		
		closeIcon.setBackgroundDrawable(getContainer().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
		
	}
	
	
	@Override
	public final void onDestroy(){
	    super.onDestroy();
		// Cleared after the superclass call, so the flag reads false once the activity is
		// destroyed.
		started = false;
	}
	
	
	@Override
	public final void onPause(){
		super.onPause();
		// Only the password field's window token is used, which closes the soft keyboard for the
		// whole window when the activity pauses.
		hideKeyboard(passInput);
	}
	
	
	@Override
	public final void onResume(){
	    super.onResume();
	}	
	
	
	@Override
	public final void onSaveInstanceState(Bundle outState){
	    super.onSaveInstanceState(outState);
	}	
	
	
	@Override
	public final void onStart(){
		super.onStart();
		started = true;
	}


	@Override
	public final void onStop(){
	    super.onStop();
	}
	
	
}
