/*
 * Handles the deferred UI steps of several screens in one class: each instance carries a task id
 * and a payload, and execute() switches on the id, casts the payload to the type that branch
 * expects and works on it. Branch 0 builds the notification settings page from the
 * property_notification layout and loads or creates its saved record. Branch 4 turns the sync
 * stage and loader counters into progress text on the start screen, and branch 9 saves a training
 * screen's filters to shared preferences and recounts its words. The other branches refresh
 * animated views, hide a keyboard, close a voice-load screen after an error dialog, or post
 * further delayed steps back with this instance.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import app.clicks.ClickCallback;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.items.QuestionRowView;
import app.items.SpinnerAdapter2;
import app.items.WordHeaderView;
import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.Language;
import app.model.NotificationTime;
import app.model.Tag;
import app.settings.ButtonClickListener;
import app.settings.NotificationSettingsView;
import app.settings.StatsClickListener;
import app.settings.StatsPageClickListener;
import app.settings.StatsSpinnerListener;
import app.study.StudySession;
import app.ui.handlers.CardPageView;
import app.ui.handlers.DataLoadRunnable;
import app.ui.handlers.Dimens;
import app.ui.handlers.DelayedTask;
import app.ui.handlers.FadeAnimation;
import app.ui.handlers.WordAddClickListener;
import app.util.AppUtils;
import com.torrefen.AMain;
import com.torrefen.AStart;
import com.torrefen.ATrain3;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrain8;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.property.voice.APropertyVoiceLoad;
import task.base.Step;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A Step whose work is picked by taskId; the payload's runtime type must match the branch taken,
 * or the cast in that branch throws ClassCastException.
 */
public final class AudioCallback extends Step {
    /**
     * Selects the branch in execute(): 0 to 12 each have their own case, and any other value falls
     * to the default branch.
     */
    public final int taskId;
    /**
     * Object the chosen branch works on, such as a screen, a listener or another AudioCallback; it
     * is read once per run and never replaced.
     */
    public final Object payload;

    @Override
    public final void execute() {
        // Local copy of the id for the switch; the payload is copied the same way below.
        int taskId = this.taskId;
        // Only branch 4 sets this; it holds the progress text built for the current sync stage and
        // stays null for stages that have no text.
        String message = null;
        Object payloadValue = payload;
        switch (taskId) {
            case 0:
                AProperty property = (AProperty) payloadValue;
                // The page is built only while the property screen is marked started; otherwise
                // this branch does nothing.
                if (property.started[0]) {
                    // Clears whatever page the field layout held before, so the notification page
                    // is the only content added back at the end of this branch.
                    property.fieldLayout.removeAllViews();
                    property.fieldLayout.setVisibility(View.VISIBLE);
                    property.selectedMainLayout.setVisibility(View.GONE);

                    Button button = new Button(property);
                    // Handler 3 of ClickCallback gets this button and the screen; the same button
                    // is stored on the settings view and handed to the time-row listener below.
                    button.setOnClickListener(new ClickCallback(3, property, button));

                    NotificationSettingsView notifView = property.notificationSettings;
                    // Keeps the settings view kept on the screen from earlier runs, so its cached
                    // state survives rebuilding the page; a new one is made only the first time.
                    if (notifView == null) {
                        notifView = new NotificationSettingsView();
                    }
                    property.notificationSettings = notifView;

                    DatabaseManager db = property.getDatabase();
                    AppContext ctx = property.getSettings();
                    Dictionary2 selectedDict = property.selectedDictionary;
                    // With no selected dictionary the id is 0, and a new notification record below
                    // would be saved with that id.
                    long dictId = selectedDict != null ? selectedDict.id : 0L;
                    View toolbar = property.toolbarButton;
                    Integer headerSize = 16;
                    Integer bodySize = 15;

                    notifView.addTagButton = button;
                    // -1 sets lastUpdate back to its starting value each time the page is rebuilt.
                    notifView.lastUpdate = -1L;

                    // Every view reference below comes from this one inflated layout, so these
                    // lookups must run before any listener, adapter or text is set on them.
                    View view = property.getLayoutInflater().inflate(R.layout.property_notification, null, false);
                    notifView.panelTitle           = view.findViewById(R.id.pn_tv_time_head);
                    notifView.hourLabel            = view.findViewById(R.id.pn_tv_times_add);
                    notifView.tagContainer         = view.findViewById(R.id.pn_ll_times);
                    notifView.minuteRow            = view.findViewById(R.id.pn_rl_dictionary);
                    notifView.timeContainer        = view.findViewById(R.id.pn_ll_dictionary);
                    notifView.timeTitle            = view.findViewById(R.id.pn_tv_dictionary_head);
                    notifView.dayPicker            = view.findViewById(R.id.pn_sp_dictionary);
                    notifView.dayLabel             = view.findViewById(R.id.ps_tv_dictionary);
                    notifView.headerTitle          = view.findViewById(R.id.pn_tv_tags_head);
                    notifView.tagFlow              = view.findViewById(R.id.pn_fl_tags);
                    notifView.tagRow               = view.findViewById(R.id.pn_rl_tags);
                    notifView.headerContainer      = view.findViewById(R.id.pn_ll_tags);
                    notifView.minuteLabel          = view.findViewById(R.id.pn_tv_learned_to);
                    notifView.minuteHint           = view.findViewById(R.id.pn_tv_learned_to_head);
                    notifView.hourPicker           = view.findViewById(R.id.pn_sp_learned_from);
                    notifView.minutePicker         = view.findViewById(R.id.pn_sp_learned_to);
                    notifView.hourValueLabel       = view.findViewById(R.id.pn_tv_learned_from);
                    notifView.summaryTitle         = view.findViewById(R.id.pn_tv_learned_from_head);
                    notifView.summaryValue         = view.findViewById(R.id.pn_tv_learned_head);
                    notifView.hourCaption          = view.findViewById(R.id.pn_tv_words_count_head);
                    notifView.headerValue          = view.findViewById(R.id.pn_tv_words_count);
                    notifView.hourSection          = view.findViewById(R.id.pn_rl_words);
                    notifView.minuteSection        = view.findViewById(R.id.pn_ll_words);
                    notifView.minuteCaption        = view.findViewById(R.id.pn_tv_words_head);
                    notifView.hourSpinner          = view.findViewById(R.id.pn_sp_words_selected);
                    notifView.hourHint             = view.findViewById(R.id.pn_tv_words_selected);
                    notifView.footerSection        = view.findViewById(R.id.pn_rl_learned);
                    notifView.summaryRow           = view.findViewById(R.id.pn_ll_learned);
                    notifView.panelValue           = view.findViewById(R.id.pn_tv_params_head);
                    notifView.animatedPanel        = view.findViewById(R.id.pn_ll_params_main);
                    notifView.panelContainer       = view.findViewById(R.id.pn_ll_times_add);
                    notifView.hourRow              = view.findViewById(R.id.pn_rl_times_add);

                    // Only the first stored notification record is used; it is dropped when its
                    // dictionary cannot be found or the lookup returns a dictionary with a
                    // different id.
                    notifView.savedTime = db.getNumberTable().findFirst();
                    if (notifView.savedTime != null) {
                        Dictionary2 dict1 = db.getHashTable().findById(notifView.savedTime.dictionaryId);
                        if (dict1 == null || dict1.id != notifView.savedTime.dictionaryId) {
                            notifView.savedTime = null;
                        }
                    }
                    // With no valid record, a default is inserted: learned range 0 to 100, words
                    // mode 2 (the "all words" item of the state spinner below), tied to the
                    // selected dictionary, and it keeps the row id the insert returns.
                    if (notifView.savedTime == null) {
                        notifView.savedTime = new NotificationTime();
                        notifView.savedTime.dictionaryId = dictId;
                        notifView.savedTime.learnedTo    = 100;
                        notifView.savedTime.learnedFrom  = 0;
                        notifView.savedTime.wordsMode    = 2;
                        long newId = db.getNumberTable().insert(notifView.savedTime);
                        notifView.savedTime.id = newId;
                    }

                    if (notifView.savedTime == null) {
                        // With no record the page gets none of its content and only the toolbar
                        // button is clicked.
                        if (toolbar != null) toolbar.performClick();
                    } else {
                        notifView.panelContainer.setOnClickListener(new ButtonClickListener(button, 0));

                        // One spinner label per cached dictionary, taken from the name resource of
                        // its language.
                        List dictionaries = notifView.getCachedList(db);
                        String[] names = new String[dictionaries.size()];
                        int selected = 0;
                        for (int idx = 0; idx < dictionaries.size(); idx++) {
                            Dictionary dictionary = (Dictionary) dictionaries.get(idx);
                            Language language = dictionary.getLanguage(ctx);
                            names[idx] = property.getResources().getString(language.nameRes);
                            // If several entries match, the last match wins; if none matches, the
                            // first entry (index 0) stays selected.
                            if (notifView.savedTime.dictionaryId == dictionary.id) { selected = idx; }
                        }

                        Button hourButton = new Button(property);
                        // The button's tag carries the selected dictionary index into
                        // StatsClickListener; the dictionary spinner's listener is given this
                        // button with mode 3.
                        hourButton.setTag(selected);
                        hourButton.setOnClickListener(new StatsClickListener(0, notifView, db, ctx, names, property));

                        SpinnerAdapter2 adapter = new SpinnerAdapter2(property, names, ctx);
                        adapter.gravity = 8388627;
                        adapter.setPadding(Dimens.spinnerPadding, 0, Dimens.spinnerPadding, 0);
                        adapter.textSize = 16;
                        notifView.dayPicker.setAdapter(adapter);
                        notifView.dayPicker.setOnItemSelectedListener(new SpinnerSelectionListener(hourButton, 3));

                        notifView.timeContainer.setOnClickListener(new StatsPageClickListener(notifView, 0));
                        // The array index is the words mode kept in the record: 0 not learned, 1
                        // learned, 2 all words.
                        String[] stateNames = new String[3];
                        stateNames[2] = property.getResources().getString(R.string.all_words);
                        stateNames[1] = property.getResources().getString(R.string.learned_words);
                        stateNames[0] = property.getResources().getString(R.string.not_learned_words);

                        SpinnerAdapter2 adapter2 = new SpinnerAdapter2(property, stateNames, ctx);
                        adapter2.gravity = 8388627;
                        adapter2.setPadding(Dimens.spinnerPadding, 0, Dimens.spinnerPadding, 0);
                        adapter2.textSize = 16;
                        notifView.hourSpinner.setAdapter(adapter2);
                        // Mode 1 of ItemSelectListener gets the labels, the database and the
                        // settings, and is tied to the words-state spinner.
                        notifView.hourSpinner.setOnItemSelectedListener(new ItemSelectListener(notifView, stateNames, db, ctx, 1));

                        notifView.minuteSection.setOnClickListener(new StatsPageClickListener(notifView, 1));
                        notifView.headerContainer.setOnClickListener(new ActionClickListener2(notifView, db, ctx, property));

                        // Label text is the learned string with "(%)" appended, since the range
                        // pickers below are percentages.
                        notifView.summaryValue.setText(property.getResources().getString(R.string.learned2) + "(%)");

                        // Both range pickers lose their background and focus; each gets a
                        // StatsSpinnerListener, mode 0 for the lower bound and mode 1 for the
                        // upper.
                        notifView.hourPicker.setBackgroundResource(0);
                        notifView.hourPicker.setFocusable(false);
                        notifView.hourPicker.setFocusableInTouchMode(false);
                        notifView.hourPicker.setOnItemSelectedListener(new StatsSpinnerListener(notifView, ctx, property, db, 0));

                        notifView.minutePicker.setBackgroundResource(0);
                        notifView.minutePicker.setFocusable(false);
                        notifView.minutePicker.setFocusableInTouchMode(false);
                        notifView.minutePicker.setOnItemSelectedListener(new StatsSpinnerListener(notifView, ctx, property, db, 1));

                        // The dictionary row is hidden when fewer than two dictionaries are
                        // cached, since there is no other choice to make.
                        if (notifView.getCachedList(db).size() < 2) notifView.timeContainer.setVisibility(View.GONE);

                        // each call styles one text view and hands the utils on to the next
                        AppUtils fontUtils = ctx.getAppUtils();
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.panelTitle, headerSize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.hourLabel, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.timeTitle, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.dayLabel, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.headerTitle, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.summaryValue, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.minuteLabel, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.hourValueLabel, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.minuteHint, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.summaryTitle, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.hourCaption, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.headerValue, bodySize, ctx);
                        fontUtils = org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.minuteCaption, bodySize, ctx);
                        org.apache.xmlbeans.impl.values.a_2.k(fontUtils, notifView.hourHint, bodySize, ctx);
                        // The value label of the panel takes the header size (16) through
                        // setTextSizeIfPositive rather than through the chain above.
                        AppUtils.setTextSizeIfPositive(notifView.panelValue, headerSize);

                        // Selections are set only after the adapters are attached, so the
                        // listeners set above see these values.
                        notifView.dayPicker.setSelection(selected);
                        notifView.hourCaption.setText(property.getResources().getText(R.string.word_count) + ":");
                        // A stored mode of 3 or more falls back to 0, so the index never goes past
                        // the three state labels; for example mode 2 selects "all words".
                        notifView.hourSpinner.setSelection(notifView.savedTime.wordsMode < 3 ? notifView.savedTime.wordsMode : 0);

                        // The hint starts empty here.
                        notifView.hourHint.setText(null);

                        // Fills the range pickers with the saved bounds, e.g. 0 and 100 for a new
                        // record, then builds the tag list and its buttons; the tag buttons are
                        // drawn after populateTags has run.
                        notifView.bindTimeSpinners(property, notifView.savedTime.learnedFrom, notifView.savedTime.learnedTo, db, ctx);
                        notifView.populateTags(property, db, ctx);
                        notifView.renderTagButtons(property, db, ctx);

                        // Each call gets a pair of views from the same row of the layout.
                        AppUtils.applyLayoutBackgrounds(property, notifView.minuteSection, notifView.hourSection);
                        AppUtils.applyLayoutBackgrounds(property, notifView.panelContainer, notifView.hourRow);
                        AppUtils.applyLayoutBackgrounds(property, notifView.timeContainer, notifView.minuteRow);
                        AppUtils.applyLayoutBackgrounds(property, notifView.headerContainer, notifView.tagRow);
                        AppUtils.applyLayoutBackgrounds(property, notifView.summaryRow, notifView.footerSection);

                        // The link colour goes to the four value labels (minuteLabel,
                        // hourValueLabel, hourHint, dayLabel), color_1 to the two panel headings,
                        // and color_2 to the other labels.
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.headerValue);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.hourCaption);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, property.getResources(), notifView.minuteLabel);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.minuteHint);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, property.getResources(), notifView.hourValueLabel);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.summaryTitle);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.summaryValue);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.headerTitle);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, property.getResources(), notifView.hourHint);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.minuteCaption);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.hourLabel);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, property.getResources(), notifView.panelTitle);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, property.getResources(), notifView.panelValue);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, property.getResources(), notifView.timeTitle);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, property.getResources(), notifView.dayLabel);

                        // All four spinners use the same themed colour id for their dropdown
                        // background.
                        notifView.dayPicker.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                        notifView.hourSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                        notifView.minutePicker.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                        notifView.hourPicker.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                    }

                    // The page is added and shown whether or not the record branch above ran.
                    property.fieldLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    property.showPage(15, 1, property.getString(R.string.notifications), true);
                }
                break;
            case 1:
                // This step's payload is the branch-2 step that created it, so the voice-load
                // screen is read from that step's payload.
                APropertyVoiceLoad voiceLoad = (APropertyVoiceLoad) ((AudioCallback) payloadValue).payload;
                // The voice load is ended as a failure once the user has dismissed the error
                // dialog.
                voiceLoad.setResultSuccess(false);
                voiceLoad.finish();
                break;
            case 2:
                APropertyVoiceLoad load = (APropertyVoiceLoad) payloadValue;
                // The dialog is shown only while the screen is resumed; its confirm action is a
                // new branch-1 step wrapping this one, so closing it reaches the same screen.
                if (load.resumed[0]) {
                    load.getHelper().getDialogs().showConfirm(load, load.getResources().getString(R.string.error_connecting_to_server_2), null, new AudioCallback(1, this), load.getResources().getString(R.string.ok), null, false, false, null, null);
                }
                break;
            case 3:
                AMain main = (AMain) payloadValue;
                // A null field text counts as the empty string; the UI is refreshed only when the
                // text differs from the last one seen, e.g. "cat" after "ca", and not when it is
                // the same.
                if (!main.lastSearchText.equals(main.searchField.getText() == null ? "" : main.searchField.getText().toString())) {
                    main.refreshUi();
                }
                // The current text is stored every time, so the next run compares against it.
                main.lastSearchText = (main.searchField.getText() == null ? "" : main.searchField.getText().toString());
                break;
            case 4:
                AStart start = (AStart) payloadValue;
                // This block runs only when the screen is not in the foreground or no study
                // session is running.
                if (!start.foreground[0] || !StudySession.inProgress) {
                    // A dirty loader stops the animation, is dropped and ends this run before any
                    // text is updated.
                    if (start.getLoader().dirty) {
                        start.stopAnimation();
                        start.loader = null;
                        return;
                    } else if (StudySession.inProgress) {
                        start.stopAnimation();
                        return;
                    } else if (start.pollTimer == null) {
                        start.stopAnimation();
                        start.openNextScreen();
                    }
                }
                // Each sync stage maps to one text; some pairs of stages share a string, and
                // stages with no case leave the message null.
                int stage = StudySession.stage;
                int countCurrent = 0;
                if (stage == 1) {
                    message = start.getResources().getString(R.string.deleted_objects);
                } else if (stage == 2) {
                    message = start.getResources().getString(R.string.changes_in_dictionaries);
                } else if (stage == 3) {
                    message = start.getResources().getString(R.string.changes_in_dictionaries);
                } else if (stage == 4) {
                    message = start.getResources().getString(R.string.changes_in_tags);
                } else if (stage == 5) {
                    message = start.getResources().getString(R.string.changes_in_tags);
                } else if (stage == 6) {
                    message = start.getResources().getString(R.string.changes_in_word_statistics);
                } else if (stage == 13) {
                    message = start.getResources().getString(R.string.changes_in_word_statistics);
                } else if (stage == 7) {
                    message = start.getResources().getString(R.string.changes_in_words);
                } else if (stage == 8) {
                    message = start.getResources().getString(R.string.changes_in_words);
                } else if (stage == 9) {
                    message = start.getResources().getString(R.string.changes_in_pictures);
                } else if (stage == 10) {
                    message = start.getResources().getString(R.string.changes_in_pictures);
                } else if (stage == 11) {
                    message = start.getResources().getString(R.string.statistics_of_trainings);
                } else if (stage == 12) {
                    message = start.getResources().getString(R.string.statistics_of_trainings);
                } else if (stage == 14) {
                    // Stage 14 shows the base text, then on a new line the kind of data being
                    // fetched and its counter.
                    StringBuilder message2 = new StringBuilder(start.getResources().getString(R.string.retrieving_data_from_the_server));
                    // The first element of syncFlags says what is being fetched: 1 to 8 pick a
                    // label and its counter array; 0 or a negative value leaves only the base
                    // text.
                    int state = start.getLoader().syncFlags[0];
                    if (state > 0) {
                        message2.append("\n");
                        if (state == 1) {
                            message2.append(start.getResources().getString(R.string.dictionaries));
                            countCurrent = start.getLoader().dictFlags[0];
                            // A negative counter is shown as 0, so it never prints a minus sign;
                            // the same clamp repeats for each kind below.
                            if (countCurrent <= -1) countCurrent = 0;
                        } else if (state == 2) {
                            message2.append(start.getResources().getString(R.string.tags));
                            countCurrent = start.getLoader().tagFlags[0];
                            if (countCurrent <= -1) countCurrent = 0;
                        } else if (state == 3) {
                            message2.append(start.getResources().getString(R.string.statistics_by_words));
                            countCurrent = start.getLoader().removedFlags[0];
                            if (countCurrent <= -1) countCurrent = 0;
                        } else if (state == 4) {
                            message2.append(start.getResources().getString(R.string.words));
                            countCurrent = start.getLoader().wordFlags[0];
                            if (countCurrent <= -1) countCurrent = 0;
                        } else if (state == 5) {
                            message2.append(start.getResources().getString(R.string.images));
                            countCurrent = start.getLoader().imageFlags[0];
                            if (countCurrent <= -1) countCurrent = 0;
                        } else if (state == 6) {
                            message2.append(start.getResources().getString(R.string.statistics_on_exercises));
                            countCurrent = start.getLoader().excerciseFlags[0];
                            if (countCurrent <= -1) countCurrent = 0;
                        } else if (state == 7) {
                            message2.append(start.getResources().getString(R.string.statistics_by_words));
                            countCurrent = start.getLoader().rateFlags[0];
                            if (countCurrent <= -1) countCurrent = 0;
                        } else if (state == 8) {
                            message2.append(start.getResources().getString(R.string.sets_of_words));
                            countCurrent = start.getLoader().packageFlags[0];
                            if (countCurrent <= -1) countCurrent = 0;
                        }
                        // The counter is appended only when positive, e.g. "…\nWords: 42"; a zero
                        // count gives no colon at all.
                        if (countCurrent > 0) {
                            message2.append(": ");
                            message2.append(countCurrent);
                        }
                    }
                    message = message2.toString();
                }

                // the label without the trailing counter decides whether this is still the same step
                String messageLabel;
                // Only the text up to the last colon is kept, so "…\nWords: 42" yields "…\nWords"
                // with countCurrent 42.
                if (message != null && message.contains(":")) {
                    messageLabel = message.substring(0, message.lastIndexOf(":"));
                } else {
                    messageLabel = message;
                }
                // The check runs only after a run has stored a label and a count above 1.
                if (start.label != null && messageLabel != null && start.count - 1 > 0) {
                    // A new label sets state to 0 and restarts polling; the stored label and count
                    // stay the same and the shown text does not change.
                    if (!messageLabel.equalsIgnoreCase(start.label)) {
                        start.state = 0;
                        start.startPolling();
                        return;
                    } else {
                        // With the same label, a count that fell is not shown: stored 10 and now 5
                        // gives 9 > 5, so polling restarts and this run returns.
                        start.state = countCurrent;
                        if (start.count - 1 > countCurrent) {
                            start.startPolling();
                            return;
                        }
                    }
                }
                // Reached on the first run, after a step change that passed the checks, or when
                // the counter did not fall; the label and count are saved for the next comparison.
                start.label = messageLabel;
                start.count = countCurrent;
                // Stages with no message leave the current text on screen.
                if (message != null) {
                    start.infoText.setText(message);
                }
                // The skip text is made visible only once, after the difference from startTime is
                // more than 5000; it starts at zero alpha and fades in over 400 ms.
                if (start.skipText.getVisibility() != View.VISIBLE && org.apache.xmlbeans.impl.values.a_2.i() - start.startTime > 5000L) {
                    start.skipText.setAlpha(0.0f);
                    start.skipText.setVisibility(View.VISIBLE);
                    Animation animation = new FadeAnimation(start, 1);
                    animation.setDuration(400L);
                    start.skipText.startAnimation(animation);
                }
                break;
            case 5:
                ATrain3 train = (ATrain3) payloadValue;
                // Both loops post one animation step per present row, spaced 80 ms apart: the
                // third row found starts after 160 ms.
                if (train.rT && Dimens.animationsEnabled) {
                    int shown = 0;
                    for (int idx = 0; idx < train.g1.getCount(); idx++) {
                        QuestionRowView child = (QuestionRowView) train.g1.getChildAt(idx);
                        // getChildAt returns null past the views on screen, so missing rows are
                        // skipped, and the counter grows only for rows found, which leaves no gaps
                        // in the delays.
                        if (child != null) {
                            new Handler().postDelayed(new DataLoadRunnable(this, child, 0), (long) (shown++ * 80));
                        }
                    }
                    int shown2 = 0;
                    for (int idx2 = 0; idx2 < train.g2.getCount(); idx2++) {
                        QuestionRowView child2 = (QuestionRowView) train.g2.getChildAt(idx2);
                        if (child2 != null) {
                            // Rows of the second grid use mode 1 of DataLoadRunnable, those of the
                            // first grid mode 0; each grid starts its own delay count at 0.
                            new Handler().postDelayed(new DataLoadRunnable(this, child2, 1), (long) (shown2++ * 80));
                        }
                    }
                }
                break;
            case 6:
                ATrain5_1 train5 = (ATrain5_1) payloadValue;
                // The refresh runs only when the screen is started and animations are on, and only
                // if the current page exists and has its views.
                if (train5.isStarted && Dimens.animationsEnabled) {
                    CardPageView page = train5.getCurrentFragment();
                    if (page != null && page.hasViews()) {
                        page.questionPartShow.refresh(train5.getAppComponent());
                        page.answerPartShow.refresh(train5.getAppComponent());
                        // The example part is refreshed only while the screen is active.
                        if (train5.isActive) page.examplePartShow.refresh(train5.getAppComponent());
                    }
                }
                break;
            case 7:
                CardPageView cardPageView = (CardPageView) payloadValue;
                // Hides the examples and refreshes the extra links with false.
                cardPageView.examplesText.setVisibility(View.GONE);
                cardPageView.updateExtraLinks(false);
                break;
            case 8:
                ATrain8 train8 = (ATrain8) payloadValue;
                // The tags view is refreshed only when the screen is started, animations are on
                // and tags are shown.
                if (train8.isStarted && Dimens.animationsEnabled && train8.showTags) {
                    train8.tvTags.refresh(train8.getAppContext());
                }
                break;
            case 9:
                ATrainSelect select = (ATrainSelect) payloadValue;

                // Any pending refresh timer is cancelled and cleared first, so this
                // save-and-recount runs once for the events that scheduled it.
                if (select.refreshTimer != null) {
                    select.refreshTimer.cancel();
                }
                select.refreshTimer = null;
                // Nothing is saved or counted while the screen is not visible.
                if (select.isVisible) {
                    int learnedMode = select.wordsSelectedSpinner.getSelectedItemPosition();
                    long modeDictionaryId = select.dictionaryId;
                    SharedPreferences.Editor modeEditor = select.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    // The learned mode is stored per dictionary by appending the dictionary id to
                    // the key, e.g. dictionary 5 uses a key ending in "_5".
                    modeEditor.putInt("SETT_LEARNED_MODE_LAST_SELECTED_IN_TRAIN_" + modeDictionaryId, learnedMode);
                    modeEditor.apply();
                    select.saveSortingPosition();

                    DatabaseManager selectDb = select.getDatabase();
                    List chosenTags = select.selectedTags;
                    long tagsDictionaryId = select.dictionaryId;
                    if (selectDb != null) {
                        SharedPreferences.Editor tagsEditor = select.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                        ArrayList collectedTags = new ArrayList<>();
                        // No selection yet (null) collects no tags, as ATrainSelect.getSelectedTags.
                        if (chosenTags != null) {
                            selectDb.runInDatabase(new app.task.BackgroundTask(11, select, collectedTags));
                        }
                        // No collected tags removes the stored key; otherwise their ids are joined
                        // with commas, e.g. tags 3, 7 and 12 give "3,7,12".
                        if (collectedTags.size() == 0) {
                            tagsEditor.remove("SETT_TAGS_LAST_SELECTED_IN_TRAIN_" + tagsDictionaryId);
                            tagsEditor.apply();
                        } else {
                            StringBuilder tagIds = new StringBuilder();
                            int tagCount = collectedTags.size();
                            int tagIndex = 0;
                            while (tagIndex < tagCount) {
                                Tag tag = (Tag) collectedTags.get(tagIndex);
                                tagIndex++;
                                // A comma goes before every id except the first, so the string has
                                // no leading or trailing separator.
                                tagIds.append(tagIds.length() > 0 ? "," : "");
                                tagIds.append(tag.id);
                            }
                            tagsEditor.putString("SETT_TAGS_LAST_SELECTED_IN_TRAIN_" + tagsDictionaryId, tagIds.toString());
                            tagsEditor.apply();
                        }
                    }

                    int percentFrom = select.getLearnedFromPosition();
                    int percentTo = select.getLearnedToPosition();
                    // The stored percentages are kept within 0 to 100, e.g. 120 is saved as 100
                    // and -5 as 0; the counts below still use the raw positions.
                    int percentToClamped = Math.min(percentTo, 100);
                    int percentFromClamped = Math.max(percentFrom, 0);
                    SharedPreferences.Editor percentEditor = select.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    percentEditor.putInt("SETT_TRAINING_FILTER_PERCENT_FROM", percentFromClamped);
                    percentEditor.putInt("SETT_TRAINING_FILTER_PERCENT_TO", percentToClamped);
                    percentEditor.apply();

                    ArrayList selectedTags = select.getSelectedTags();
                    // Both counts start at 0 before the spinner mode decides which queries fill
                    // them.
                    select.savedLearnedFrom = select.savedLearnedTo = 0;
                    int spinnerMode = select.wordsSelectedSpinner.getSelectedItemPosition();

                    // Mode 1 counts by flags, mode 0 by the learned-percent range, and any other
                    // position by tags only; in each, the false query fills the first count and
                    // the true query the second.
                    if (spinnerMode == 1) {
                        select.savedLearnedFrom = select.getDatabase().getMetaTable().countWithFlags(select.dictionaryId, selectedTags, false, true);
                        select.savedLearnedTo = select.getDatabase().getMetaTable().countWithFlags(select.dictionaryId, selectedTags, true, true);
                    } else if (spinnerMode == 0) {
                        select.savedLearnedFrom = select.getDatabase().getMetaTable().countByRateRange(select.dictionaryId, selectedTags, select.getLearnedFromPosition(), select.getLearnedToPosition(), false);
                        select.savedLearnedTo = select.getDatabase().getMetaTable().countByRateRange(select.dictionaryId, selectedTags, select.getLearnedFromPosition(), select.getLearnedToPosition(), true);
                    } else {
                        select.savedLearnedFrom = select.getDatabase().getMetaTable().countWithTags(select.dictionaryId, selectedTags, false);
                        select.savedLearnedTo = select.getDatabase().getMetaTable().countWithTags(select.dictionaryId, selectedTags, true);
                    }

                    // The labels show the full counts before they are capped.
                    select.wordsCount.setText(AppUtils.formatInteger(select.savedLearnedFrom));
                    select.wordsCountWithExample.setText(AppUtils.formatInteger(select.savedLearnedTo));

                    int maxTest = AppUtils.getMaxWordsInTest(select);
                    // Both counts are capped at the test maximum, e.g. 350 with a maximum of 200
                    // becomes 200; the capped values are used in the heading and the grid headers.
                    select.savedLearnedFrom = select.savedLearnedFrom > maxTest ? maxTest : select.savedLearnedFrom;
                    select.savedLearnedTo = select.savedLearnedTo > maxTest ? maxTest : select.savedLearnedTo;

                    String labelText = select.getString(R.string.selected_words) + ": " + select.savedLearnedFrom;
                    SpannableString ms = new SpannableString(labelText);
                    // The heading is underlined across its whole length.
                    ms.setSpan(new UnderlineSpan(), 0, ms.length(), 0);
                    select.headView.setText(ms);

                    if (select.mainGrid != null && select.mainGrid.getAdapter() != null) {
                        for (int i = 0; i < select.mainGrid.getChildCount(); ++i) {
                            WordHeaderView header = (WordHeaderView) select.mainGrid.getChildAt(i);
                            if (header != null) {
                                // Headers with a spacing of 8 show the second capped count, all
                                // others the first.
                                if (header.spacing == 8) {
                                    header.setSelectedCount(select, select.savedLearnedTo, select.appComponent);
                                } else {
                                    header.setSelectedCount(select, select.savedLearnedFrom, select.appComponent);
                                }
                            }
                        }
                    }
                }
                break;
            case 10:
                // Posts DelayedTask 5 with this step after 500 ms; branch 12 does the same with
                // task 6.
                new Handler().postDelayed(new DelayedTask(5, this), 500L);
                break;
            case 11:
                // The payload here is the click listener, and the keyboard is hidden on its
                // activity.
                AWordAdd wordAdd = ((WordAddClickListener) payloadValue).activity;
                wordAdd.hideKeyboard();
                break;
            case 12:
                new Handler().postDelayed(new DelayedTask(6, this), 500L);
                break;
            default:
                // Any id not listed above comes here; the payload must be a StatsClickListener
                // whose target is the word-edit screen, whose images are then updated.
                AWordEdit edit = (AWordEdit) ((StatsClickListener) payloadValue).target;
                HashSet scripts = AWordEdit.latinScripts;
                edit.updateImages();
                break;
        }

    }

    /**
     * The id and payload are fixed for the life of the step and checked only when execute() runs.
     */
    public AudioCallback(int taskId, Object payload) {
        super();
        this.taskId = taskId;
        this.payload = payload;
    }
}
