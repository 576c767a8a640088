/*
 * Handles taps on settings list rows for the activity held in property, choosing what to do first
 * by the kind fixed at construction and then by the tapped row's mode. Kinds 0 and 1 act only on
 * the first two positions. They route storage actions through an offscreen Button that carries the
 * follow-up listener into a permission check with a request code. Any other kind drives the main
 * settings screen: it opens sub-pages through showList and showPage, launches intents or
 * activities, toggles night mode, or builds views into fieldLayout. Shared state lives on the
 * activity: resumed gates this branch, and userSyncManager and pendingTask are created lazily and
 * then reused.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.ASynchSubscriptions;
import com.torrefen.synch.AUserInfo;

import app.edit.ItemSelectListener;
import app.edit.WordStatsViews;
import app.clicks.ClickCallback;
import app.model.Difficulty;
import app.alerts.DialogBuilder;
import app.dialogs.AppContext;
import app.items.SpinnerAdapter2;
import app.model.Dictionary;
import app.model.Language;
import app.presenter.VoicePropertyPanel;
import app.settings2.SettingsItemView;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

import org.apache.xmlbeans.impl.values.a_2;

import java.util.List;

/**
 * One instance serves one settings list, and the pair (kind, row mode) picks the action. It holds
 * no state of its own beyond the two final fields, so any changes land on the activity.
 */
public final class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Selects the top-level branch in onItemClick: 0 and 1 are the short storage lists, and every
     * other value means the main settings list.
     */
    public final int kind;
    /**
     * The activity that owns the settings screen; it is used as the Context for intents, buttons
     * and inflation, and as the holder of the shared page state.
     */
    public final AProperty property;
    public SettingsItemClickListener(AProperty property, int kind) {
        this.kind = kind;
        this.property = property;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        // Copied into a local so that every branch below refers to the same activity reference.
        AProperty property = this.property;
        switch (this.kind) {
            case 0:
                // Only positions 0 and 1 are handled, so a tap on any other row, or a negative
                // position, does nothing.
                if (position < 0 || 2 <= position)
                    break;
                // The cast assumes every row in this list is a SettingsItemView; only the default
                // branch checks the type first.
                switch (((SettingsItemView) v).mode) {
                    case 11:
                        // The Button is never added to a layout; it only carries the
                        // PropertyActionListener (15 here, 14 below) so the permission check can
                        // be handed one object to act on. Request code 1002 versus 1003 keeps the
                        // two export and import paths apart in the permission result.
                        Button button1 = new Button(property);
                        button1.setOnClickListener(new PropertyActionListener(property, 15));
                        property.getSettings().getAppUtils().checkStoragePermission(property, 1002, button1);
                        break;
                    case 12:
                        Button button2 = new Button(property);
                        button2.setOnClickListener(new PropertyActionListener(property, 14));
                        property.getSettings().getAppUtils().checkStoragePermission(property, 1003, button2);
                        break;
                }
                break;
            case 1:
                if (position < 0 || 2 <= position)
                    break;
                // Mode 29 goes through the storage permission with code 1001, and mode 30 opens
                // the folder picker directly.
                int mode = ((SettingsItemView) v).mode;
                switch (mode) {
                    case 29:
                        DialogBuilder dialogBuilder = property.getSettings().getDialogs();
                        Button button = new Button(property);
                        button.setOnClickListener(new ClickCallback(1, property, dialogBuilder));
                        property.getSettings().getAppUtils().checkStoragePermission(property, 1001, button);
                        break;
                    case 30:
                        property.openFolderPicker();
                        break;
                    // Returning here skips the refresh and showPage below, so a row with any other
                    // mode leaves the screen unchanged.
                    default:
                        return;
                }
                // The list is refreshed before showPage is called, so the settings page is
                // redisplayed with current values after either action.
                property.refreshSettingsList();
                property.showPage(6, 0, property.getString(R.string.settings), false);
                break;
            default: {
                // Clicks are ignored while resumed is true. Modes 19 and 22 set it before starting
                // an activity for result, so further taps are dropped while it stays set. The
                // instanceof check also protects the cast on non-settings rows.
                if (!property.resumed && v instanceof SettingsItemView) {
                    SettingsItemView settingsItemView = (SettingsItemView) v;
                    Spinner spinner = settingsItemView.spinner;
                    switch (settingsItemView.mode) {
                        case 9:
                            // Builds the dictionary chooser for the word-parameters page. A null
                            // or empty list skips the whole setup but still shows page 9.
                            List<Dictionary> dictionaries = property.getDictionaries();
                            if (dictionaries != null && 0 != dictionaries.size()) {
                                // With a single dictionary there is nothing to choose, so the
                                // chooser row is hidden, but the spinner is still filled so that
                                // its one entry can be bound.
                                if (dictionaries.size() < 2)
                                    property.selectedDictionaryLayout.setVisibility(View.GONE);
                                String[] dictionaryNames = new String[dictionaries.size()];
                                int i = 0;
                                int selectedPos = 0;
                                // Each label comes from the dictionary's language name resource,
                                // so two dictionaries in the same language get identical labels.
                                while (i < dictionaries.size()) {
                                    Dictionary dictionary = (Dictionary) dictionaries.get(i);
                                    dictionaryNames[i] = property.getResources().getString(dictionary.getLanguage(property.getSettings()).nameRes);
                                    // When no dictionary is selected, the comparison is against id
                                    // 0L. If ids repeat, the last matching index wins because the
                                    // loop keeps going. Example: ids [5, 8, 8] with selected id 8
                                    // gives selectedPos 2.
                                    if (dictionary.id == (null != property.selectedDictionary ? property.selectedDictionary.id : 0L))
                                        selectedPos = i;
                                    i++;
                                }
                                // An offscreen Button again carries the action
                                // (ActionClickListener 0 with the name array); its tag carries the
                                // chosen index.
                                Button button = new Button(property);
                                button.setOnClickListener(new ActionClickListener(0, property, dictionaryNames));
                                SpinnerAdapter2 onCreateAdapter = new SpinnerAdapter2(property, dictionaryNames, property.getSettings());
                                // The adapter is styled in the same way as the difficulty spinner
                                // in mode 26, except that this one uses text size 16.
                                onCreateAdapter.setPadding(Dimens.itemPadding, 0, Dimens.itemPadding, 0);
                                onCreateAdapter.textSize = 16;
                                onCreateAdapter.gravity = Gravity.START | Gravity.CENTER;
                                property.dictionarySpinner.setAdapter(onCreateAdapter);
                                property.dictionarySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(button, 0));
                                property.selectedDictionaryLayout.setOnClickListener(new PropertyClickListener(property, 1));
                                // A Spinner reports onItemSelected only when its position changes.
                                // When the wanted position is already selected, the tag is set and
                                // the button is clicked directly, so that the selection logic
                                // still runs.
                                if (property.dictionarySpinner.getSelectedItemPosition() != selectedPos) {
                                    property.dictionarySpinner.setSelection(selectedPos);
                                } else {
                                    button.setTag(selectedPos);
                                    button.performClick();
                                }
                            }
                            // Page id 9 matches the mode, and 1 here (and in the other sub-pages)
                            // differs from the 0 used when returning to the root settings page.
                            property.showPage(9, 1, property.getString(R.string.parameters_of_words), true);
                            break;
                        case 17:
                        case 4:
                        case 25:
                            // These three modes are plain choice rows: tapping anywhere on the row
                            // just opens the row's own spinner popup.
                            spinner.performClick();
                            break;
                        case 6:
                            // Each list sub-page calls showList with the mode as its id, then
                            // showPage with the same id and its title string.
                            property.showList(6);
                            property.showPage(6, 1, property.getString(R.string.create_backup_database_in_file), true);
                            break;
                        case 18:
                            // Toggle night mode and redraw the checkbox
                            AppContext dialogs = property.getSettings();
                            // The new value is the inverse of the stored setting read through
                            // isNightModeEnabled, not the inverse of the static Dimens.nightMode.
                            // Example: if stored is false, nightMode becomes true and the checked
                            // icon ic_menu_checkbox_1 is drawn.
                            Dimens.nightMode = !dialogs.getAppUtils().isNightModeEnabled(settingsItemView.context);
                            dialogs.getAppUtils().saveNightMode(settingsItemView.context, Dimens.nightMode);
                            settingsItemView.checkboxLayout.setBackgroundResource(dialogs.getAppUtils().getThemedDrawableId(Dimens.nightMode ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
                            // The theme is applied after the value has been saved and the static
                            // field set, so any themed lookup sees the new mode; the list refresh
                            // then redraws every row.
                            property.applyTheme();
                            property.refreshSettingsList();
                            break;
                        case 10:
                            property.showList(10);
                            property.showPage(10, 1, property.getString(R.string.export_and_import_of_the_words), true);
                            break;
                        case 1:
                            property.showList(1);
                            property.showPage(1, 1, property.getString(R.string.native_language), true);
                            break;
                        case 2:
                            // startActivity throws ActivityNotFoundException when no app handles
                            // the VIEW intent. That exception is caught and logged, so a tap on a
                            // device without a browser does not crash the screen.
                            try {
                                property.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(property.getSettings().getDimens().siteUrl)));
                                break;
                            } catch (Exception e11) {
                                e11.printStackTrace();
                                break;
                            }
                        case 3:
                            try {
                                // The market: scheme needs an installed store app, so this launch
                                // can fail on devices without one; the catch logs the failure and
                                // the tap has no effect.
                                property.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.torrefen")));
                                break;
                            } catch (Exception e12) {
                                e12.printStackTrace();
                                break;
                            }
                        case 14:
                            String privacy;
                            // Only an app language of RUSSIAN gets the Russian privacy page; every
                            // other language falls back to the English one.
                            if (property.getSettings().getAppUtils().getAppLanguageEnum(property) == Language.RUSSIAN) {
                                privacy = "http://vocab-trainer.example/documentation/import/ru_privacy.html";
                            } else {
                                privacy = "http://vocab-trainer.example/documentation/import/en_privacy.html";
                            }
                            try {
                                property.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(privacy)));
                                break;
                            } catch (Exception e13) {
                                e13.printStackTrace();
                                break;
                            }
                        case 15:
                            // The permission request itself lives on the activity; this row only
                            // triggers it.
                            property.checkNotificationPermission();
                            break;
                        case 27:
                            // The sub-page reuses fieldLayout: old children are removed, the main
                            // list container is hidden, and the new view fills the field.
                            property.fieldLayout.removeAllViews();
                            property.fieldLayout.setVisibility(View.VISIBLE);
                            property.selectedMainLayout.setVisibility(View.GONE);
                            // The panel is created on the first visit and kept on the activity, so
                            // later visits reuse the same instance.
                            if (null == property.userSyncManager) property.userSyncManager = new VoicePropertyPanel();
                            VoicePropertyPanel voicePanel = property.userSyncManager;
                            // The selected dictionary id, or 0L when none is selected, and the
                            // started flag go to createView to build the page's content.
                            View voiceView = voicePanel.createView(property, null != property.selectedDictionary ? property.selectedDictionary.id : 0L, property.started);
                            property.fieldLayout.addView(voiceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            property.showPage(27, 1, property.getString(R.string.voice_pack), true);
                            break;
                        case 20:
                            property.showList(20);
                            property.showPage(20, 1, property.getString(R.string.user_databases), true);
                            break;
                        case 19:
                            // The flag is set before the launch, so that the guard at the top of
                            // this branch blocks further taps while the launched activity is in
                            // front.
                            property.resumed = true;
                            // A signed-in user goes to the account info screen and anyone else
                            // goes to sign-in; both use request code 0.
                            if (Dimens.isSignedIn()) {
                                property.startActivityForResult(new Intent(property, AUserInfo.class), 0);
                                break;
                            }
                            property.startActivityForResult(new Intent(property, ASignIn.class), 0);
                            break;
                        case 22:
                            property.resumed = true;
                            property.startActivityForResult(new Intent(property, ASynchSubscriptions.class), 0);
                            break;
                        case 23:
                            // Make the e-mail address in the message clickable
                            Dialog[] feedbackService = new Dialog[1];
                            String thankYou = (property.getResources().getString(R.string.you_can_help_translate_the_app) + "\n") + property.getResources().getString(R.string.thank_you);
                            SpannableString spannableString = new SpannableString(thankYou);
                            // The link is the word containing '@'. An '@' at index 0, or no '@' at
                            // all, leaves the text without spans.
                            int indexOf = thankYou.indexOf("@");
                            if (indexOf > 0) {
                                // The start is the space before '@'. The end is whichever of the
                                // next space or newline comes first, or the only one present if
                                // the other is missing.
                                int lastIndexOf = thankYou.lastIndexOf(" ", indexOf);
                                int indexOf2 = thankYou.indexOf(" ", indexOf);
                                int indexOf3 = thankYou.indexOf("\n", indexOf);
                                // A missing space (-1) leaves the end to the newline check. If
                                // neither a space nor a newline follows '@', the end stays -1 and
                                // no span is set.
                                indexOf = indexOf2 < 0 ? -1 : indexOf2;
                                if (indexOf3 >= 0) {
                                    if (indexOf < 0) {
                                        indexOf = indexOf3;
                                    } else {
                                        indexOf = Math.min(indexOf3, indexOf);
                                    }
                                }
                                if (indexOf > 0 && lastIndexOf > 0) {
                                    // The click span starts at the leading space, so the space
                                    // itself is part of the tap target.
                                    spannableString.setSpan(new FeedbackSpan(property, feedbackService, 0), lastIndexOf, indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(new UnderlineSpan(), lastIndexOf + 1, indexOf, 0);
                                    // INCLUSIVE_INCLUSIVE lets the colour spread to text inserted
                                    // at either edge, unlike the other two spans.
                                    spannableString.setSpan(new ForegroundColorSpan(property.getResources().getColor(AppUtils.getThemedColorId(R.color.color_7))), lastIndexOf, indexOf, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                            DialogBuilder z = property.getSettings().getDialogs();
                            // OK is the only button label passed in, and the spanned text is
                            // passed as the message.
                            feedbackService[0] = z.showDialog(property, null, spannableString, null, null, null, null, property.getString(R.string.ok), null,
                                    true, false, null, null);
                            break;
                        case 24:
                            // Make the e-mail address in the message clickable
                            Dialog[] feedbackService2 = new Dialog[1];
                            String thankYou2 = (property.getResources().getString(R.string.feedback_message) + "\n") + property.getResources().getString(R.string.thank_you);
                            SpannableString spannableString2 = new SpannableString(thankYou2);
                            int indexOf4 = thankYou2.indexOf("@");
                            if (indexOf4 > 0) {
                                // Here the end is computed before the start; the result is the
                                // same min-of-space-and-newline rule as in mode 23.
                                int indexOf5 = thankYou2.indexOf(" ", indexOf4);
                                int indexOf6 = thankYou2.indexOf("\n", indexOf4);
                                // This only reassigns -1 to a value that is already negative, so
                                // the end is decided by the newline check below.
                                if (indexOf5 < 0) {
                                    indexOf5 = -1;
                                }
                                if (indexOf6 >= 0) {
                                    if (indexOf5 < 0) {
                                        indexOf5 = indexOf6;
                                    } else {
                                        indexOf5 = Math.min(indexOf6, indexOf5);
                                    }
                                }
                                int lastIndexOf2 = thankYou2.lastIndexOf(" ", indexOf4);
                                if (indexOf5 > 0 && lastIndexOf2 > 0) {
                                    // Spans are set only when both edges were found, as in mode
                                    // 23, so an address at the very end of the text gets no link.
                                    spannableString2.setSpan(new FeedbackSpan(property, feedbackService2, 1), lastIndexOf2, indexOf5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString2.setSpan(new UnderlineSpan(), lastIndexOf2 + 1, indexOf5, 0);
                                    spannableString2.setSpan(new ForegroundColorSpan(property.getResources().getColor(AppUtils.getThemedColorId(R.color.color_7))), lastIndexOf2, indexOf5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                }
                            }
                            DialogBuilder z2 = property.getSettings().getDialogs();
                            feedbackService2[0] = z2.showDialog(property, null, spannableString2, null, null, null, null, property.getString(R.string.ok), null, true,
                                    false, null, null);
                            break;
                        case 7:
                            // This follows the storage permission pattern of kind 0 with request
                            // code 1000 and PropertyActionListener 3.
                            Button m43 = new Button(property);
                            m43.setOnClickListener(new PropertyActionListener(property, 3));
                            property.getSettings().getAppUtils().checkStoragePermission(property, 1000, m43);
                            break;
                        case 26:
                            property.fieldLayout.removeAllViews();
                            property.fieldLayout.setVisibility(View.VISIBLE);
                            property.selectedMainLayout.setVisibility(View.GONE);
                            // The WordStatsViews holder is created once and kept on the activity.
                            // Each visit rebinds its fields to the freshly inflated views.
                            if(null == property.pendingTask)			property.pendingTask = new WordStatsViews();
                            final WordStatsViews fieldViews = property.pendingTask;
                            final PropertyActionListener listen9Obj = new PropertyActionListener(property, 6);
                            final AppContext dialogs11 = AppContext.get();
                            // Inflating with a null root and false for attaching leaves attachment
                            // to the addView call at the end, which supplies MATCH_PARENT sizes.
                            final View view = property.getLayoutInflater().inflate(R.layout.a_difficulty_level, null, false);
                            // Every field below must be assigned before the text, size and colour
                            // calls that follow, which read these references.
                            fieldViews.rootLayout =
                                    view.findViewById(R.id.dl_rl_difficulty_level);
                            fieldViews.statsContainer =
                                    view.findViewById(R.id.dl_ll_difficulty_level_fone);

                            fieldViews.titleView =
                                    view.findViewById(R.id.dl_tv_difficulty_level_head);

                            fieldViews.levelLabel =
                                    view.findViewById(R.id.dl_tv_difficulty_level);
                            fieldViews.levelSpinner =
                                    view.findViewById(R.id.dl_sp_difficulty_level);

                            fieldViews.wordCountLabel =
                                    view.findViewById(R.id.dl_tv_info);

                            fieldViews.exercisesTitleView =
                                    view.findViewById(R.id.dl_tv_exercises_info_head);

                            fieldViews.searchTranslationsView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train1_head);
                            fieldViews.bestScoreView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train1_correct);
                            fieldViews.correctView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train1_wrong);

                            fieldViews.searchWordsView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train2_head);
                            fieldViews.wrongView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train2_correct);
                            fieldViews.totalView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train2_wrong);

                            fieldViews.footerValueView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train3_head);
                            fieldViews.streakView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train3_correct);
                            fieldViews.bestStreakView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train3_wrong);

                            fieldViews.hintView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train4_head);
                            fieldViews.easyCountView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train4_correct);
                            fieldViews.mediumCountView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train4_wrong);

                            fieldViews.tipView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train5_head);
                            fieldViews.easyRatioView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train5_correct);
                            fieldViews.mediumRatioView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train5_wrong);

                            fieldViews.footerView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train6_head);
                            fieldViews.hardCountView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train6_correct);
                            fieldViews.hardRatioView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train6_wrong);

                            fieldViews.footerLabelView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train7_head);
                            fieldViews.hardTotalView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train7_correct);
                            fieldViews.hardPercentView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train7_wrong);

                            fieldViews.footerNoteView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train8_head);
                            fieldViews.extraAView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train8_correct);
                            fieldViews.extraBView =
                                    view.findViewById(R.id.dl_ll_exercises_info_train8_wrong);

                            // Each exercise heading gets the same prefix, formatInteger(1)
                            // followed by ": ", before its label text.
                            fieldViews.exercisesTitleView.setText(property.getResources().getText(R.string.training_amount2));

                            fieldViews.searchTranslationsView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.search_in_translations));

                            fieldViews.searchWordsView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.search_in_words));

                            fieldViews.footerValueView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.match_words_and_translations));

                            fieldViews.hintView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.write_word_by_translation));

                            fieldViews.tipView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.write_translation_by_word));

                            fieldViews.footerNoteView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.writing_words_in_examples));

                            fieldViews.footerView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.sound_word_translate));

                            fieldViews.footerLabelView.setText(dialogs11.getAppUtils().formatInteger(1) + ": "
                                    + property.getResources().getText(R.string.sound_translate_word));

                            // The two arrays are parallel: index i in levels labels
                            // difficulties[i], and the spinner position is used as that index.
                            final Difficulty[] difficulties = new Difficulty[]{Difficulty.VERY_EASY, Difficulty.EASY, Difficulty.MEDIUM, Difficulty.HARD, Difficulty.VERY_HARD};
                            final Object[] levels = new Object[]{property.getResources().getString(R.string.very_easy), property.getResources().getString(R.string.easy), property.getResources().getString(R.string.medium), property.getResources().getString(R.string.hard), property.getResources().getString(R.string.very_hard)};
                            // This adapter is styled like the dictionary spinner of mode 9, with
                            // text size 15.
                            final SpinnerAdapter2 onCreateAdapter2 = new SpinnerAdapter2(property, levels, dialogs11);
                            onCreateAdapter2.setPadding(Dimens.itemPadding, 0, Dimens.itemPadding, 0);
                            onCreateAdapter2.textSize = 15;
                            onCreateAdapter2.gravity = Gravity.START | Gravity.CENTER;
                            fieldViews.levelSpinner.setAdapter(onCreateAdapter2);
                            // The selection listener receives both arrays and listener 6, so that
                            // picking a level can map the position to a Difficulty.
                            fieldViews.levelSpinner.setOnItemSelectedListener(new ItemSelectListener(fieldViews, levels, dialogs11, property, difficulties, listen9Obj));
                            fieldViews.statsContainer.setOnClickListener(new ViewClickListener(3, fieldViews));
                            // Stored levels 0, 1, 3 and 4 select the same index; anything else,
                            // including 2 or an out-of-range value, selects index 2 (MEDIUM).
                            // Example: a stored 7 gives i6 = 2.
                            int level = dialogs11.getAppUtils().getSdlVersion(property);
                            int i6;
                            if (level == 0) {
                                i6 = 0;
                            } else if (level == 1) {
                                i6 = 1;
                            } else if (level == 3) {
                                i6 = 3;
                            } else if (level == 4) {
                                i6 = 4;
                            } else {
                                i6 = 2;
                            }
                            fieldViews.levelSpinner.setSelection(i6);
                            // The stats are bound directly with the same index, so the page is
                            // filled without relying on the spinner listener firing.
                            fieldViews.bindStats(property, difficulties[i6], dialogs11);
                            AppUtils formatUtils = dialogs11.getAppUtils();
                            // The AppUtils value is threaded through every a_2.k call, each call
                            // receiving the value the previous one returned, and all of them use
                            // size 15.
                            formatUtils = a_2.k(formatUtils, fieldViews.levelLabel, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.titleView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.wordCountLabel, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.exercisesTitleView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.searchTranslationsView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.bestScoreView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.correctView, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.searchWordsView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.wrongView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.totalView, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.footerValueView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.streakView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.bestStreakView, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.hintView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.easyCountView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.mediumCountView, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.tipView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.easyRatioView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.mediumRatioView, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.footerView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.hardCountView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.hardRatioView, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.footerLabelView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.hardTotalView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.hardPercentView, 15, dialogs11);

                            formatUtils = a_2.k(formatUtils, fieldViews.footerNoteView, 15, dialogs11);
                            formatUtils = a_2.k(formatUtils, fieldViews.extraAView, 15, dialogs11);
                            // The last view skips a_2.k and calls setTextSizeIfPositive on the
                            // final value returned by the chain.
                            formatUtils.setTextSizeIfPositive(fieldViews.extraBView, 15);

                            // The backgrounds for the stats container and the root layout are
                            // applied after all the text styling.
                            dialogs11.getAppUtils().applyLayoutBackgrounds(property, fieldViews.statsContainer,
                                    fieldViews.rootLayout);
                            // Colour assignment: color_1 for the two headings, link for the level
                            // label, and color_2 for every other text view.
                            a_2.u(R.color.color_1, property.getResources(), fieldViews.titleView);
                            a_2.u(R.color.link, property.getResources(), fieldViews.levelLabel);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.wordCountLabel);

                            a_2.u(R.color.color_1, property.getResources(), fieldViews.exercisesTitleView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.searchTranslationsView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.bestScoreView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.correctView);

                            a_2.u(R.color.color_2, property.getResources(), fieldViews.searchWordsView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.wrongView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.totalView);

                            a_2.u(R.color.color_2, property.getResources(), fieldViews.footerValueView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.streakView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.bestStreakView);

                            a_2.u(R.color.color_2, property.getResources(), fieldViews.hintView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.easyCountView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.mediumCountView);

                            a_2.u(R.color.color_2, property.getResources(), fieldViews.tipView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.easyRatioView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.mediumRatioView);

                            a_2.u(R.color.color_2, property.getResources(), fieldViews.footerView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.hardCountView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.hardRatioView);

                            a_2.u(R.color.color_2, property.getResources(), fieldViews.footerLabelView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.hardTotalView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.hardPercentView);

                            a_2.u(R.color.color_2, property.getResources(), fieldViews.footerNoteView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.extraAView);
                            a_2.u(R.color.color_2, property.getResources(), fieldViews.extraBView);

                            // The popup background is themed separately from the spinner's items.
                            fieldViews.levelSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                            // The view is attached only after it has been fully bound and styled,
                            // and it fills fieldLayout as in mode 27.
                            property.fieldLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                            // Page 26 matches the mode, so a return from this page is handled the
                            // same way as the other sub-pages.
                            property.showPage(26, 1, property.getString(R.string.difficulty_level), true);
                            break;

                    }
                }
            }
        }
    }
}
