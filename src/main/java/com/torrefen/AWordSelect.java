/*
 * Shows the words of one chosen dictionary in a grid, with a search field and a dictionary spinner
 * above it, and also provides a static helper that builds word joinings. onCreate first reads a
 * stored image-search setting and may forward at once to the add or edit screen, passing along a
 * shared image URI, and then finish. Otherwise it inflates the layout, wires click listeners that
 * take a numeric code, fills the spinner from the database, preselects the last used dictionary
 * and loads its words through showWords. The app container and database helper are created lazily
 * and cached in fields. onResume reapplies the theme colors every time the screen returns.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.cardview.ForwardClickListener;

import app.ui.DispatchTask;
import app.ui.ListItemClickListener;
import app.ui.OptionSelectListener;

import app.util.AppUtils;

import app.db.DatabaseManager;

import app.ui.handlers.DelayedTask;
import app.ui.handlers.Dimens;
import app.ui.handlers.SelectAdapter;
import app.ui.handlers.WordSelectClickListener;

import app.model.Dictionary;
import app.model.Word;

import app.dialogs.AppContext;

import app.items.SpinnerAdapter2;

import app.compat.ColorCompat;

import java.util.ArrayList;
import java.util.List;

public class AWordSelect extends Activity {
	/**
	 * Static, so a grid scroll state can outlive one instance of this activity; showWords restores
	 * it whenever it is non-null.
	 */
	public static Parcelable gridState;
	public LinearLayout foneLayout;
	public LinearLayout searchBackgroundLayout;
	public RelativeLayout searchLayout;
	public GridView wordGridView;
	public EditText searchEditText;
	public LinearLayout dictionaryLayout;
	public Spinner dictionarySpinner;
	public TextView dictionaryTextView;
	public LinearLayout closeLayout;
	public LinearLayout closeIconLayout;
	public LinearLayout searchCleanLayout;
	public LinearLayout searchPastLayout;
	/**
	 * Dictionary records in spinner order; getSelectedDictionaryId depends on spinner position i
	 * matching element i.
	 */
	public List dictionaries;
	/**
	 * Replaced on each showWords call, before the SelectAdapter is created with this activity.
	 */
	public ArrayList filteredWords;
	public boolean dirty;
	public AudioManager audioManager;
	public Uri sharedImageUri;
	public TextView headTextView;
	public AppContext appContainer;
	public DatabaseManager databaseHelper;
	
	@Override
	public final void attachBaseContext(Context base) {
    	// This runs before onCreate, so the appContainer field is still null and getAppContainer
    	// falls back to AppContext.get(); the locale is applied to the base context that all later
    	// resources come from.
    	super.attachBaseContext(getAppContainer().getAppUtils().applyLocaleContext(base));
    }
    
    public final AppContext getAppContainer() {
		// The first call fetches the shared container and caches it; later calls return the cached
		// field.
		AppContext container = appContainer == null ? AppContext.get() : appContainer;
		appContainer = container;
		return container;
	}
    
    public final DatabaseManager getDatabaseHelper() {
		// One DatabaseManager is created per activity on first use and reused by every later call.
		DatabaseManager helper = databaseHelper == null ? new DatabaseManager(this) : databaseHelper;
		databaseHelper = helper;
		return helper;
	}
    
    /**
     * Returns 0 when the selected position is not below the list size. For example, with
     * dictionaries of ids 3 and 7 and position 1 selected, it returns 7; callers treat any id
     * below 1 as no dictionary.
     */
    public final long getSelectedDictionaryId() {
    	long id = 0l;
		
		int currId = dictionarySpinner.getSelectedItemPosition();
		
		if (currId<dictionaries.size()) {
			id = ((Dictionary)dictionaries.get(dictionarySpinner.getSelectedItemPosition())).id;
		}
		
		return id;
    }
    
    /**
     * The listener is wrapped with code 3, and the button goes to the storage permission check
     * with request code 2012.
     */
    public final void addActionButton(View.OnClickListener listener) {
    	Button actionButton = new Button(this);
    	actionButton.setOnClickListener(new ForwardClickListener(listener, 3));
    	getAppContainer().getAppUtils().checkStoragePermission(this, 2012, actionButton);
    }
    
    /**
     * Returns null for an empty field; when the text has a '#', it drops every space-separated
     * token containing one. For example, "cat #pet dog" gives "cat dog", and "#a #b" leaves
     * nothing, so the result is null.
     */
    public final String getSearchText() {
    	String sourceText = null;
    	
    	if (searchEditText.getText()!=null && searchEditText.getText().length()>0) {
    		sourceText = searchEditText.getText().toString();
    		
    		if (sourceText.contains("#")) {
    			String searchTag = "#";
    			String[] words = sourceText.split(" ");
    			StringBuilder sb = new StringBuilder();
    			for (String word : words) {
    				if (!word.contains(searchTag)) {
    					if (sb.length()>0) {
    						sb.append(" ");
    					}
    					sb.append(word);
    				}
    			}
    			if (sb.length()>0) {
    				sourceText = sb.toString();
    			}
    			else {
    				sourceText = null;
    			}
    		}
    	}
    	
    	return sourceText;
    }
	
	public final void hideKeyboard() {
    	// onCreate can finish and return before setContentView, leaving this field null when
    	// onDestroy calls here.
    	if (searchEditText== null) {
    		return;
    	}
    	
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}

		// Clearing focus after hiding stops the field from keeping input focus.
		searchEditText.clearFocus();
    }
	
	public final void showWords() {
		// With no valid dictionary, the close layout is clicked, which runs the same action as the
		// user tapping close (listener code 3).
		if (getSelectedDictionaryId()<1){
			closeLayout.performClick();
		}
		else {
			filteredWords = (ArrayList) getDatabaseHelper().getCountTable().getByDictionary(getSelectedDictionaryId());
			
			// A new adapter and item click listener (code 4) are built on each call, then a
			// delayed task with code 7 runs 55 ms later.
			SelectAdapter adapter = new SelectAdapter(this, this);
			wordGridView.setAdapter(adapter);
			wordGridView.setOnItemClickListener(new ListItemClickListener(this, adapter, 4));
			
			// The saved scroll position is applied after the new adapter is set, so it refers to
			// the fresh list.
			if (gridState!=null) {
				wordGridView.onRestoreInstanceState(gridState);
			}
			
			(new Handler()).postDelayed(new DelayedTask(7, this), 55l);
	    }
	}
    
    @Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which happens
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getAppContainer().getAppUtils().isNightModeEnabled(this);

		// get the current Intent
		Intent intent = getIntent();
	  
        // grant read access to the shared content
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      
        // get the Mime Type
        String type = intent.getType();
      
        // check if we got an image
        if (type!=null && type.startsWith("image/")) {
            // get the image URI
            sharedImageUri = (Uri)(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
		
		// Determine whether a word record should be added or opened, based on the value stored in the settings for the image search.
		// The value is "a" for adding, or "<mode>_<word id>".
		SharedPreferences settings = getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
		String storedValue = settings.getString("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2", null);
		Object[] idData;
		// With no stored value, idData stays null and neither redirect below runs.
		if (storedValue == null) {
			idData = null;
		}
		else if (!storedValue.contains("_")) {
			// Without '_', the value "a" gives {true, null}, which leads to the add screen; any
			// other value gives {false, null}, which shows this screen normally.
			idData = new Object[]{storedValue.equals("a"), null};
		}
		else {
			// For "e_42", the index is 1, the mode is "e", idText is "42" and storedId is 42,
			// giving {false, 42}, which opens the edit screen if the record exists. For "a_42" the
			// add branch wins, since it is checked first. "_42" gives a null mode, and "e_" gives
			// a null id.
			int separatorIndex = storedValue.indexOf("_");
			String mode = separatorIndex > 0 ? storedValue.substring(0, separatorIndex) : null;
			String idText = (separatorIndex + 1) < storedValue.length() ? storedValue.substring(separatorIndex + 1) : null;
			Long storedId = (idText != null && idText.length() > 0) ? Long.valueOf(Long.parseLong(idText)) : null;
			idData = new Object[]{mode != null && mode.equals("a"), storedId};
		}
		// This runs only after the stored value has been copied into idData; the branches below
		// use that copy.
		getAppContainer().getAppUtils().removeImageSearchWordId(this);
		
		if (idData!=null && idData.length==2 && idData[0]!=null && ((Boolean)idData[0])) { //add record
    		Intent newIntent = new Intent(this, AWordAdd.class);
    		if (sharedImageUri!=null) {
				newIntent.putExtra("Image", sharedImageUri);
			}
    		newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_GRANT_READ_URI_PERMISSION);//Prevents duplication of the Activity
    		newIntent.putExtra("10", true);       
	        startActivity(newIntent);
	        // finish plus return skips all layout setup, so the view fields stay null for this
	        // instance.
	        finish();
    		return;
		}
		else if (idData!=null && idData.length==2 && idData[1]!=null) { //record found
        	Long id =  (Long)idData[1];
        	// If no record has this id, control falls through and the normal selection screen is
        	// built.
        	Word wordRecord = (id != null) ? getDatabaseHelper().getIndexTable().findById(id.longValue()) : null;
        	
            if (wordRecord!=null){
	    		//show record
            	Intent newIntent = new Intent(this, AWordEdit.class);
            	newIntent.putExtra("id", id);
            	if (sharedImageUri!=null){
    				newIntent.putExtra("Image", sharedImageUri);
    			}
            	newIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_GRANT_READ_URI_PERMISSION);//Prevents duplication of the Activity
            	newIntent.putExtra("10", true);
                startActivity(newIntent);
                finish();
                return;
            }
        }
		
		// Touches outside the window do not close this activity.
		setFinishOnTouchOutside(false); 
		
		getAppContainer().getAppUtils().initAppSettings(this,true, getDatabaseHelper());
		// This is the last used dictionary id on a fresh start; when the activity is recreated
		// from saved state it is 0, so no stored dictionary is preselected here.
		long fafi = savedInstanceState==null?getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getLong("SETTINGS_LAST_DICTIONARY", 0L):0l;
		
        setContentView(R.layout.activity_word_select);
		foneLayout = (LinearLayout) findViewById(R.id.aws_ll_fone);
		closeLayout = (LinearLayout) findViewById(R.id.aws_ll_close);
		closeIconLayout = (LinearLayout) findViewById(R.id.aws_ll_close_icon);
		wordGridView = (GridView) findViewById(R.id.aws_gv_main);
		searchEditText = (EditText) findViewById(R.id.aws_et_search);
		FrameLayout fildFrameLayout = (FrameLayout) findViewById(R.id.aws_fl_name_clean_past);
		searchCleanLayout = (LinearLayout) findViewById(R.id.aws_ll_search_clean);
		searchPastLayout = (LinearLayout) findViewById(R.id.aws_ll_search_past);
		Button applyButton = new Button(this);
		dictionaryLayout = (LinearLayout) findViewById(R.id.aws_ll_dictionary);
		dictionarySpinner = (Spinner) findViewById(R.id.aws_sp_dictionary);
		dictionaryTextView = (TextView) findViewById(R.id.aws_tv_dictionary);
        headTextView = (TextView) findViewById(R.id.aws_tv_head);
        searchBackgroundLayout = (LinearLayout) findViewById(R.id.aws_ll_search_background);
        searchLayout = (RelativeLayout) findViewById(R.id.aws_rl_search);
        
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Each WordSelectClickListener takes this activity and a code that picks its action; this
		// method uses codes 0 to 5.
		searchCleanLayout.setOnClickListener(new WordSelectClickListener(this, 1));
		
		getAppContainer().getAppUtils().bindSearchField(this, searchEditText, searchCleanLayout, searchPastLayout, fildFrameLayout, new WordSelectClickListener(this, 0), new WordSelectClickListener(this, 2));
		
		String clipboardText = getAppContainer().getAppUtils().getClipboardText(this);
		// The paste control is shown only if the clipboard held non-empty text when the screen was
		// created.
		searchPastLayout.setVisibility((clipboardText!=null && clipboardText.length()>0)?View.VISIBLE:View.GONE);
		
		closeLayout.setOnClickListener(new WordSelectClickListener(this, 3));
		applyButton.setOnClickListener(new WordSelectClickListener(this, 4));
		
		getAppContainer().getAppUtils().setTextSizeIfPositive(searchEditText, 18);
		getAppContainer().getAppUtils().setTextSizeIfPositive(dictionaryTextView, 18);
		getAppContainer().getAppUtils().setTextSizeIfPositive(headTextView, 18);
		
		// An already filled list is kept; otherwise every dictionary is loaded from the database.
		dictionaries = dictionaries!=null ? dictionaries : getDatabaseHelper().getHashTable().getAll();
		
		if (dictionaries!=null && dictionaries.size()>=1) {
			String[] titles = new String[dictionaries.size()];
			int cdi = 0;
			// This builds upper-cased English language names for the spinner and finds the index
			// of the last used dictionary. For example, with fafi 7 and ids 3 and 7, cdi becomes
			// 1; if no id matches, cdi stays 0.
			for (int i=0; i<dictionaries.size(); i++) {
				titles[i] = ((Dictionary)dictionaries.get(i)).getLanguage(getAppContainer()).englishName.toUpperCase();
				
				if (fafi>0 && fafi == ((Dictionary)dictionaries.get(i)).id) {
					cdi = i;
				}
			}
			
			SpinnerAdapter2 adapter = new SpinnerAdapter2(this, titles, getAppContainer());
			adapter.gravity = Gravity.CENTER;
			adapter.setPadding(Dimens.padding, 0, Dimens.padding, 0);
			dictionarySpinner.setAdapter(adapter);
			
			dictionarySpinner.setOnItemSelectedListener(new OptionSelectListener(7,this, titles));
			dictionaryLayout.setOnClickListener(new WordSelectClickListener(this, 5));
			dictionarySpinner.setSelection(cdi);
			
			// For index 0 the words are loaded directly; for any other index this method does not
			// call showWords and leaves it to the selection listener set above.
			if (cdi==0){
				showWords();
			}
			
			// hide the dictionary selection when there is only one dictionary
			if (dictionaries.size()<2){
				dictionaryLayout.setVisibility(View.GONE);
			}
		}
		else {
			// Having no dictionaries leads to the same close action as showWords with no valid id.
			closeLayout.performClick();
		}
		
        if (searchEditText!=null && (searchEditText.getText()==null || searchEditText.getText().length()<1)) {
        	// This is posted only when the search field is empty, so the task runs after the
        	// current layout pass.
        	searchEditText.post(new DispatchTask(24, this));
        }
		
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// The theme is checked again on every resume, so a change made while another screen was
		// open is picked up here.
		getAppContainer().getAppUtils().isNightModeEnabled(this);
		
		// Window.setStatusBarColor exists only from API 21, so it is gated by this flag.
		if (Dimens.statusBarColorSupported) {
			Window window = this.getWindow();
			if (window != null) {
				window.setStatusBarColor(ColorCompat.getColor(this, getAppContainer().getAppUtils().getThemedColorResId(AppUtils.getThemedColorId(R.color.white1))));
			}
		}
    	
		org.apache.xmlbeans.impl.values.a_2.s(R.color.white1, getResources(), foneLayout);
		org.apache.xmlbeans.impl.values.a_2.u(R.color.color_7, getResources(), headTextView);
		closeIconLayout.setBackgroundDrawable(getAppContainer().getAppUtils().getDrawableCompat(this, R.drawable.ic_menu_cancel_black_3));
		getAppContainer().getAppUtils().applyInputViewColors(this,searchBackgroundLayout, searchLayout, searchEditText, searchPastLayout, searchCleanLayout, 0);
		dictionarySpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
		org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, getResources(), dictionaryTextView);
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		hideKeyboard();
	}
	
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both volume keys always adjust the music stream and show the volume UI, and are consumed
		// by returning true; other keys get the default handling.
		switch (keyCode) {
	        case KeyEvent.KEYCODE_VOLUME_UP:
	        	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
	            return true;
	        case KeyEvent.KEYCODE_VOLUME_DOWN:
	        	audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	            return true;
	            
	        default:
	            return super.onKeyDown(keyCode, event);
        }
	}
	
	// Collects every joining of the words (by space or by underscore) into the list
	public static void buildCombinations(int cursorPos, String[] words, StringBuilder newWord, ArrayList list){
	    // Nothing is added for a null or empty array, more than 10 words, or an out-of-range
	    // cursor; the 10-word limit caps the output at 2^9 = 512 strings.
	    if (cursorPos < 0 || words==null || words.length==0 || words.length>10 || cursorPos >= words.length) return;
	    if (newWord == null) newWord = new StringBuilder();
	    // The caller's builder is appended to in place; later levels get new builders.
	    newWord.append(words[cursorPos]);
	    if (cursorPos == words.length-1){
	    	list.add(newWord.toString());
	        return;
	    }
	    // The space branch runs first. For example, ["a","b","c"] from cursor 0 yields "a b c", "a
	    // b_c", "a_b c", "a_b_c", that is 2^(n-1) strings for n words.
	    buildCombinations(cursorPos+1, words, new StringBuilder(newWord+" "), list);
	    buildCombinations(cursorPos+1, words, new StringBuilder(newWord+"_"), list);
	}
}
