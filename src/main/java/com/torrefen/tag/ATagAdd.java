/*
 * Shows a dialog-sized window where the user types a tag name, ticks an optional share checkbox
 * and saves a new tag for the dictionary named in the intent. onCreate reads the extras, binds and
 * sizes the views, wires the listeners, then applies text sizes and colours. The share choice is
 * held only in the share button's view tag as 0 or 1, and the save handler reads it back from
 * there. Saving hands the trimmed name, dictionary id, share flag and cloud-message flag to
 * AddTagDialog. The window closes only when that dialog's callback reports success.
 */
package com.torrefen.tag;

import app.dialogs.AppContext;
import app.db.DatabaseManager;
import app.util.AppUtils;
import app.ui.handlers.Dimens;

import billing.ResourceHolder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;

/**
 * ATagAdd is a dialog-styled activity with a simple UI to add a new tag.
 * <p>
 * <b>Intent parameters</b> passed into activity:
 *
 * dictionary_id                  the activity finishes when no extras are passed
 * showConnectToCloudInMessage
 *
 */
public class ATagAdd extends Activity {

    public static final int STATE_DEFAULT = 0;

    //  UI Elements
    public TextView
            saveText, headText, shareText, shareInfoText, subscribeInfoText;

    /**
     * Tapping this layout finishes the activity without saving anything.
     */
    public LinearLayout
            closeLayout;

    public LinearLayout
            closeIconLayout;

    /**
     * Serves as the share checkbox. Its view tag holds Integer 0 (off) or 1 (on), which is the
     * only record of the choice, and its background swaps between the two checkbox drawables to
     * match.
     */
    public Button shareButton;

    /**
     * Supplies the tag name, trimmed on save. hideKeyboard also uses this view's window token.
     */
    public EditText nameInput;

    /**
     * cleanLayout empties the name input, and pastLayout is shown only when the clipboard held
     * text at creation. Both go to initInputBehaviors and applyInputViewColors.
     */
    public LinearLayout cleanLayout, pastLayout;

    public LinearLayout nameLayout;
    public RelativeLayout nameContainer;


    // app data
    public DatabaseManager controller; // Data controller
    /**
     * Stays null only when the intent carries no extras or reading them throws, and then onCreate
     * finishes. With extras but no dictionary_id key, it becomes 0.
     */
    public Long dictionaryId;
    /**
     * Passed unchanged to AddTagDialog when saving.
     */
    public boolean showCloudConnect;

    /**
     * Replaced with a new instance on every onResume.
     */
    public ResourceHolder holder;

    public AppContext components;
    /**
     * Fetches AppContext on the first call and caches it. The first call comes from
     * attachBaseContext, before onCreate and before any view exists.
     */
    public final AppContext getComponents() {
        if(components == null){
            components = AppContext.get();
        }
        return components;
    }


    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the app's locale before the framework attaches it, so
        // resources read later in onCreate come from that context.
        super.attachBaseContext(getComponents().getAppUtils().applyLocaleContext(newBase));
    }


    public final DatabaseManager getController() {
        // Created on first use with this activity as its context and reused afterwards. onCreate
        // first reaches it through initAppSettings.
        if (controller == null) controller = new DatabaseManager(ATagAdd.this);
        return controller;
    }



    /**
     * Does nothing if nameInput is not yet bound or the input service is unavailable. Otherwise it
     * hides the soft keyboard attached to the input's window.
     */
    public final void hideKeyboard() {
        if (nameInput != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
            }
        }
    }





    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because the platform rejects window features requested
        // after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tag_add);

        getComponents().getAppUtils().isNightModeEnabled(this);

        // An outside tap cannot close the window, so a half-typed name is not lost by accident.
        setFinishOnTouchOutside(false);

        getComponents().getAppUtils().initAppSettings(this, true, getController());

        // retrieve args
        Bundle data = getIntent().getExtras();
        if (data != null) {
            try {
                // The default of 0 applies when the key is missing. The field then becomes
                // non-null, so the check below passes.
                dictionaryId = data.getLong("dictionary_id", 0L);
                showCloudConnect = data.getBoolean("showConnectToCloudInMessage", false);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // This is reached as null only without extras; finishing here keeps the view setup from
        // running.
        if (  dictionaryId==null) {
            finish();
            return;
        }

        // Views
        closeLayout = findViewById(R.id.ata_ll_close);
        closeIconLayout = findViewById(R.id.ata_ll_close_icon);

        LinearLayout saveLayout = findViewById(R.id.ata_ll_save);

        saveText = findViewById(R.id.ata_tv_save);
        headText = findViewById(R.id.ata_tv_head);

        nameInput = findViewById(R.id.ata_et_name);

        cleanLayout = findViewById(R.id.ata_ll_clean);
        pastLayout = findViewById(R.id.ata_ll_past);
        FrameLayout frameLayout = findViewById(R.id.ata_fl_clean_past);

        nameLayout = findViewById(R.id.ata_ll_name);    // edit text container
        nameContainer = findViewById(R.id.ata_rl_name);


        shareButton = findViewById(R.id.ata_btn_share);
        shareText = findViewById(R.id.ata_tv_share);
        shareInfoText = findViewById(R.id.ata_tv_share_info);
        subscribeInfoText = findViewById(R.id.ata_tv_subsribe_info);

        // resize to wrap content;
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // adjust dimensions
        getComponents().getAppUtils().applyDialogWindowSize(getWindow(), Dimens.unitSize * 4, 0, null, null, 0, 0);

        // Init view data and listeners
        String clipboardText = getComponents().getAppUtils().getClipboardText(this);
        // Empty and null clipboard text both hide the paste control. For example, clipboard text
        // "work" shows it, while "" hides it.
        pastLayout.setVisibility((clipboardText == null || clipboardText.length() <= 0) ? View.GONE : View.VISIBLE);


        // Starts unchecked: the tag is 0 and the background is the plain checkbox.
        shareButton.setTag(0);
        shareButton.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.ic_menu_checkbox));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ATagAdd activity = ATagAdd.this;
                // Ignores clicks that arrive after the activity has begun finishing or has been
                // destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                try {
                    // Reads the tag through its string form, so the stored Integer parses back.
                    // For example, tag 0 becomes 1 with the checked drawable, and a second click
                    // returns it to 0 with the plain one.
                    int intTag = Integer.parseInt(shareButton.getTag() + "");
                    if (intTag == 0) {
                        shareButton.setTag(1);
                        shareButton.setBackgroundResource(getComponents().getAppUtils().getThemedDrawableId(R.drawable.ic_menu_checkbox_1));
                    } else {
                        shareButton.setTag(0);
                        shareButton.setBackgroundResource(getComponents().getAppUtils().getThemedDrawableId(R.drawable.ic_menu_checkbox));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                shareButton.setActivated(true);
            }
        });
        shareText .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the label runs the same toggle as the checkbox itself.
                shareButton.performClick();
            }
        });
        shareInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens an info message about sharing with no buttons.
                getComponents().getDialogs().showMessage(ATagAdd.this, 0, DisplayMessageDialog.MessageKinds.INFO,
                        R.drawable.ic_menu_share, R.string.label_sharing, R.string.about_sharing, DisplayMessageDialog.NO_BUTTONS, null );
            }
        });


        // subscribe info stays hidden
        getComponents().getAppUtils();
        // Hidden here and again in every onResume.
        subscribeInfoText.setVisibility(View.GONE);

        saveText.setText(R.string.save);
        headText.setText(R.string.new_tag);

        shareText.setText(R.string.share_this_tag_for_everyone);

        SpannableString spanString = new SpannableString(getResources().getString(R.string.about_sharing));
        // The underline covers the whole string, from 0 to its length, so the text reads as a
        // link.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        shareInfoText.setText(spanString);

        // Only clears the text; the share state is left as it is.
        cleanLayout.setOnClickListener(e -> {
            nameInput.setText("");
        });

        // The trailing callback is empty, so input events have no extra effect in this activity.
        getComponents().getAppUtils().initInputBehaviors(this, nameInput, cleanLayout, pastLayout, frameLayout, null, (wordId, result) -> {
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveLayout.setOnClickListener(e->{

            String tagName = nameInput.getText().toString().trim();
            // True only when the tag reads "1", that is, after an odd number of toggles. For
            // example, two clicks give "0" and so false.
            boolean needShare = (((Button) shareButton).getTag().toString()+"").equals("1");

            // The callback finishes the activity only on success. On failure the window stays open
            // with the typed name, so the user can correct it.
            new AddTagDialog(this).createAndUpdate(ATagAdd.this, false, tagName, dictionaryId, needShare, showCloudConnect, null,  (success, tagID, isNeedShare) -> {
                if(success) {
                    finish();
                }
            });

        });


        // The helper is called with a size for each text view; its name says it applies only sizes
        // above zero.
        getComponents().getAppUtils().setTextSizeIfPositive(headText, 18);

        getComponents().getAppUtils().setTextSizeIfPositive(nameInput, 15);

        getComponents().getAppUtils().setTextSizeIfPositive(saveText, 17);

        getComponents().getAppUtils().setTextSizeIfPositive(shareText, 15);
        getComponents().getAppUtils().setTextSizeIfPositive(shareInfoText, 15);
        getComponents().getAppUtils().setTextSizeIfPositive(subscribeInfoText, 15);

        // focus
        nameInput.post(()->{
            // Posting defers the focus request until the view's message queue runs, after the
            // current setup pass.
            nameInput.requestFocus();
        });

        getComponents().getAppUtils().isNightModeEnabled(this);

        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_7, getResources(), headText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.white1, getResources(), saveText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, getResources(), shareText);
        // Picks the theme's variant of the colour id before resolving it to a colour.
        shareInfoText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));


        // Colours the input and its clean and paste controls together, so they match the current
        // theme.
        getComponents().getAppUtils().applyInputViewColors(this, nameLayout, nameContainer, nameInput, pastLayout, cleanLayout, 0);

        // Sets the close icon through the app's compat drawable loader.
        closeIconLayout.setBackgroundDrawable(getComponents().getAppUtils().getDrawableCompat(ATagAdd.this, R.drawable.ic_menu_cancel_black_2));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // subscribe info stays hidden
        getComponents().getAppUtils();
        // Re-hides the subscribe info each time the activity returns to the foreground.
        subscribeInfoText.setVisibility(View.GONE);


        // A fresh holder is made on each resume and is not reused across pauses.
        holder = new ResourceHolder();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
