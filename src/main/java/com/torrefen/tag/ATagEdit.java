/*
 * Shows a dialog-sized window for editing an existing tag. It loads the tag named by the id extra,
 * then pre-fills the heading, name field and share checkbox from it. The user can rename the tag,
 * change its sharing or remove it. As when adding, the share choice lives only in the share
 * button's view tag as 0 or 1. Saving passes the trimmed name, dictionary id, selected flag, share
 * flag and cloud flag to EditTagDialog and finishes on success. Removal goes through
 * initRemoveTag, which is given finish as its follow-up.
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

import app.model.Tag;

public class ATagEdit extends Activity {

    public static final int STATE_DEFAULT = 0;

    //  UI Elements
    public TextView saveText, headText, shareText, shareInfoText, subscribeInfoText;

    /**
     * Tapping this layout finishes the activity, discarding any edits.
     */
    public LinearLayout closeLayout;

    public LinearLayout closeIconLayout;

    /**
     * Serves as the share checkbox. Its view tag holds Integer 0 or 1, starts from the tag's
     * openShare value, and is read back when saving.
     */
    public Button shareButton;

    /**
     * Pre-filled with the tag's name on a fresh start; its trimmed text is saved as the new name.
     */
    public EditText nameInput;

    /**
     * cleanLayout empties the name input, and pastLayout shows only when the clipboard held text
     * at creation.
     */
    public LinearLayout cleanLayout, pastLayout;

    public LinearLayout nameLayout;


    public RelativeLayout nameContainer;


    // app data
    public DatabaseManager controller; // Data controller
    /**
     * Loaded in onCreate from the count table. A null result finishes the activity, so the rest of
     * onCreate can read name and openShare safely.
     */
    public Tag entity;
    /**
     * Becomes 0 when the extras lack dictionary_id; passed to EditTagDialog as is.
     */
    public Long dictionaryId;

    /**
     * Read from isTagSelected and only passed through to EditTagDialog.
     */
    public boolean tagSelected;
    public boolean showCloudConnect;

    /**
     * Replaced with a new instance on every onResume.
     */
    public ResourceHolder holder;


    public AppContext components;
    /**
     * Fetches AppContext on the first call and caches it; attachBaseContext reaches it before
     * onCreate runs.
     */
    public final AppContext getComponents() {
        if(components == null){
            components = AppContext.get();
        }
        return components;
    }





    @Override
    public final void attachBaseContext(Context newBase) {
        // Applies the app locale to the base context before attachment, so later resource lookups
        // use it.
        super.attachBaseContext(getComponents().getAppUtils().applyLocaleContext(newBase));
    }


    public final DatabaseManager getController() {
        // Created on first use with this activity as its context. The tag lookup in onCreate
        // depends on it.
        if (controller == null) controller = new DatabaseManager(ATagEdit.this);
        return controller;
    }

    /**
     * Safe to call before the views are bound: it returns early when nameInput or the input
     * service is null.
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

        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tag_edit);

        getComponents().getAppUtils().isNightModeEnabled(this);

        // Outside taps do not close the window, so unsaved edits are not dropped by a stray tap.
        setFinishOnTouchOutside(false);

        getComponents().getAppUtils().initAppSettings(this, true, getController());

        //restore prev state
        boolean isRestore = (savedInstanceState != null);

        // retrieve args
        Bundle data = getIntent().getExtras();
        if (data != null) {
            try {
                // A missing key yields 0, and only a positive id triggers the lookup. For example,
                // id 0 leaves entity null and the activity finishes below.
                long id = data.getLong("id");
                if (id > 0L) entity = getController().getCountTable().findById(id);

                dictionaryId = data.getLong("dictionary_id", 0L);
                showCloudConnect = data.getBoolean("showConnectToCloudInMessage", false);
                tagSelected = data.getBoolean("isTagSelected", false);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Covers a missing extras bundle, an id of 0 or below, a lookup that finds nothing, or an
        // exception while reading. None of these reach the view setup.
        if (entity == null) {
            finish();
            return;
        }

        // Views
        closeLayout = findViewById(R.id.ate_ll_close);
        closeIconLayout = findViewById(R.id.ate_ll_close_icon);

        LinearLayout saveLayout = findViewById(R.id.ate_ll_save);

        saveText = findViewById(R.id.ate_tv_save);
        headText = findViewById(R.id.ate_tv_head);

        nameInput = findViewById(R.id.ate_et_name);

        cleanLayout = findViewById(R.id.ate_ll_clean);
        pastLayout = findViewById(R.id.ate_ll_past);
        FrameLayout frameLayout = findViewById(R.id.ate_fl_clean_past);

        nameLayout = findViewById(R.id.ate_ll_name);    // edit text container
        nameContainer = findViewById(R.id.ate_rl_name);


        TextView removeText = findViewById(R.id.ate_tv_remove);
        shareButton = findViewById(R.id.ate_btn_share);
        shareText = findViewById(R.id.ate_tv_share);
        shareInfoText = findViewById(R.id.ate_tv_share_info);
        subscribeInfoText = findViewById(R.id.ate_tv_subsribe_info);

        // resize to wrap content;
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // adjust dimensions
        getComponents().getAppUtils().applyDialogWindowSize(getWindow(), Dimens.unitSize * 4, 0, null, null, 0, 0);

        // Init view data and listeners
        String clipboardText = getComponents().getAppUtils().getClipboardText(this);
        // The paste control is hidden for null or empty clipboard text and shown otherwise.
        pastLayout.setVisibility((clipboardText == null || clipboardText.length() <= 0) ? View.GONE : View.VISIBLE);

        saveText.setText(R.string.save);
        // The heading shows the stored name, even after the user edits the field.
        headText.setText(entity.name);
        // Skipped on recreation, so the stored name does not overwrite what the field already
        // holds.
        if (!isRestore) nameInput.setText(entity.name);

        shareText.setText(R.string.share_this_tag_for_everyone);

        // Maps openShare to the tag value. For example, openShare true gives tag 1 and the checked
        // drawable; false gives 0 and the plain one.
        int buttonCheckboxMarkU = entity.openShare ? 1 : 0;
        shareButton.setTag(buttonCheckboxMarkU);
        shareButton.setBackgroundResource(AppUtils.getThemedDrawableId(buttonCheckboxMarkU != 0 ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));

        SpannableString spanString = new SpannableString(getResources().getString(R.string.about_sharing));
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        shareInfoText.setText(spanString);


        new Button(this).setOnClickListener( (view)->{
        });


        // Clears only the name; the share state and the stored tag are untouched.
        cleanLayout.setOnClickListener(e -> {
            nameInput.setText("");
        });

        // Wires clean and paste behaviour to the input; the trailing callback is empty.
        getComponents().getAppUtils().initInputBehaviors(this, nameInput, cleanLayout, pastLayout, frameLayout,
                null,  (wordId, action) -> {
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ATagEdit activity = ATagEdit.this;
                // Drops clicks that arrive once the activity is finishing or destroyed.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                try {
                    // The tag is parsed through its string form. 0 flips to 1 with the checked
                    // drawable, and any other value flips to 0 with the plain one.
                    int intTag = Integer.parseInt(shareButton.getTag() + "");
                    if (intTag == 0) {
                        shareButton.setTag(1);
                        shareButton.setBackgroundResource(getComponents().getAppUtils().getThemedDrawableId(R.drawable.ic_menu_checkbox_1));
                    } else {
                        shareButton.setTag(0);
                        shareButton.setBackgroundResource(getComponents().getAppUtils().getThemedDrawableId(R.drawable.ic_menu_checkbox));
                    }
                    shareButton.setActivated(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label forwards its tap to the checkbox, so both run the same toggle.
                shareButton.performClick();
            }
        });

        shareInfoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a button-less info message explaining sharing.
                getComponents().getDialogs().showMessage(ATagEdit.this, 0, DisplayMessageDialog.MessageKinds.INFO,
                        R.drawable.ic_menu_share, R.string.label_sharing, R.string.about_sharing, DisplayMessageDialog.NO_BUTTONS, null );
            }
        });

        // subscribe info stays hidden
        getComponents().getAppUtils();
        // Kept hidden here and again in onResume.
        subscribeInfoText.setVisibility(View.GONE);

        // The remove label is underlined across its full length to look like a link.
        SpannableString spanStringRemove = new SpannableString(getResources().getText(R.string.remove_tag));
        spanStringRemove.setSpan(new UnderlineSpan(), 0, spanStringRemove.length(), 0);
        removeText.setText(spanStringRemove);
        removeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the loaded tag to the removal helper, with this activity's finish as the
                // follow-up action.
                getComponents().getAppUtils().initRemoveTag(ATagEdit.this, entity, ATagEdit.this::finish);

            }
        });

        saveLayout.setOnClickListener(e->{

            String tagName = nameInput.getText().toString().trim();
            // True only when the tag reads "1". For example, a tag opened with openShare true and
            // clicked once reads "0", so it saves as not shared.
            boolean needShare = (shareButton.getTag() + "").equals("1");

            // The activity finishes only when the callback reports success. Otherwise the window
            // stays open with the edits intact.
            new EditTagDialog(this).createAndUpdate(ATagEdit.this, true, tagName, dictionaryId,  tagSelected, needShare, showCloudConnect, null,  (success, tagID, isSelected, isNeedShare) -> {
                if(success){
                    finish();
                }
            });
        });



        // Each text view gets a size through the helper; its name says non-positive sizes are
        // skipped.
        getComponents().getAppUtils().setTextSizeIfPositive(headText, 18);

        getComponents().getAppUtils().setTextSizeIfPositive(nameInput, 15);

        getComponents().getAppUtils().setTextSizeIfPositive(saveText, 17);
        getComponents().getAppUtils().setTextSizeIfPositive(removeText, 15);

        getComponents().getAppUtils().setTextSizeIfPositive(shareText, 15);
        getComponents().getAppUtils().setTextSizeIfPositive(shareInfoText, 15);
        getComponents().getAppUtils().setTextSizeIfPositive(subscribeInfoText, 15);

        // focus
        nameInput.post(()->{
            // Posted so that focus is requested after the current setup pass rather than during
            // it.
            nameInput.requestFocus();
        });

        getComponents().getAppUtils().isNightModeEnabled(this);

        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_7, getResources(), headText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.white1, getResources(), saveText);
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, getResources(), shareText);
        // The colour id is first mapped to its themed variant, then resolved from resources.
        shareInfoText.setTextColor(getResources().getColor(AppUtils.getThemedColorId(R.color.color_7)));


        // Themes the input and its clean and paste controls as one group.
        getComponents().getAppUtils().applyInputViewColors(this, nameLayout, nameContainer, nameInput, pastLayout, cleanLayout, 0);

        // Sets the close icon through the compat drawable loader.
        closeIconLayout.setBackgroundDrawable(getComponents().getAppUtils().getDrawableCompat(ATagEdit.this, R.drawable.ic_menu_cancel_black_2));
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
        // Re-hides the subscribe info whenever the activity resumes.
        subscribeInfoText.setVisibility(View.GONE);

        // A new holder is created on every resume.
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
