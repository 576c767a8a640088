/*
 * Turns one click into one of fifteen actions on a shared AProperty screen, chosen by an action id
 * fixed when the listener is built. Some branches act directly on that screen (finish it, step its
 * pager back, return a result, refresh its list), and others create an unattached Button that
 * carries another listener of this class, chaining actions: id 14 wires a button with id 7, and id
 * 7 hands a button with id 4 to the storage-permission helper. All state the branches touch lives
 * on the screen object, such as billingClient, infoPage, fileChooser and importState, so repeated
 * clicks reuse what earlier clicks created. Id 14 and any id outside 0 to 14 clear userInfoLayout,
 * inflate the import or export form, wire its controls, and then call showPage.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.dispatch2.ButtonHandler;
import app.clicks.ClickCallback;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.items.SpinnerAdapter2;
import pages.InfoPage;
import app.requests.TaggedHolder;
import app.sorting.SortingLabels;
import app.util.AppUtils;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.view.FlowLayout;

import java.util.List;

import app.actions.ButtonActionListener;
import app.model.Dictionary;

public final class PropertyActionListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; 0 to 14 have their own cases, and every other value,
     * negatives included, builds the export form in the default branch.
     */
    public final int actionId;
    /**
     * The screen that every branch reads and changes; listeners created inside onClick receive
     * this same object.
     */
    public final AProperty property;

    /**
     * Stores both values without checking them, so an unknown id is only noticed when the default
     * branch runs.
     */
    public PropertyActionListener(AProperty property, int actionId) {
        this.actionId = actionId;
        this.property = property;
    }

    /**
     * The clicked view v is never read, so the same listener works on a visible control or on an
     * unattached Button fired with performClick.
     */
    @Override
    public final void onClick(View v) {
        int id = actionId;
        AProperty p = property;

        switch (id) {
            case 0: {
                // Return the selected dictionary id to the caller
                Intent intent = new Intent();
                // An untagged helpButton sends 0. The activity is not finished here.
                intent.putExtra("ChangeDictionarySelected",
                        p.helpButton.getTag() != null ? ((Long) p.helpButton.getTag()).longValue() : 0L);
                // The cast requires helpButton's tag to be a Long whenever it is set; a tag of any
                // other type throws ClassCastException before setResult is reached.
                p.setResult(Activity.RESULT_OK, intent);
                break;
            }
            case 1:
                // Both checks skip resources that were never created; the fields keep their
                // references afterwards, so a later click on id 3 or 5 reuses the same
                // billingClient rather than creating a new one.
                if (p.backgroundTask != null) {
                    p.backgroundTask.close();
                }
                if (p.billingClient != null) {
                    p.billingClient.o();
                }

                break;
            case 2:
                ViewPager pager = p.mainPager;
                // Steps the pager back one page, or closes the screen from the first page; with
                // mCurItem at 2 the pager moves to 1, and at 0 finish is called. pager and
                // property.mainPager are the same object because p is property.
                if (pager.mCurItem > 0)
                    pager.setCurrentItem(property.mainPager.mCurItem - 1);
                else
                    p.finish();
                break;
            case 3:
                // Creates billingClient lazily, so ids 3 and 5 share one instance with each other
                // and with id 1.
                if (p.billingClient == null) {
                    p.billingClient = new n4_2();
                }
                p.billingClient.n(p, Dimens.unit * 4, false);
                p.billingClient.i();
                // The no-argument Handler posts to the looper of the calling thread, which for a
                // click is the UI thread; id 3 posts DelayedTask mode 0 after 25 ms, and id 5
                // posts mode 1 after 50 ms.
                new Handler().postDelayed(new DelayedTask(p, 0), 25L);

                break;
            case 4: {
                AppUtils utils = p.appSettings.getAppUtils();
                RestoreCallbackHandler listener = new RestoreCallbackHandler(p, 5);
                // Reached through the hidden button built in id 7; the RestoreCallbackHandler here
                // uses mode 5, while id 13 uses mode 0 with a different request code.
                utils.createExportDirs(p, 9465, new TaggedHolder(24, listener));

                break;
            }
            case 5:
                if (p.billingClient == null) {
                    p.billingClient = new n4_2();
                }
                p.billingClient.n(p, Dimens.unit * 4, false);
                p.billingClient.i();
                // Same setup as id 3, differing only in the DelayedTask mode and the longer delay.
                new Handler().postDelayed(new DelayedTask(p, 1), 50L);

                break;
            case 6:
                // Refreshes the list before the header text is changed; id 12 does the same
                // refresh without touching the header.
                p.refreshSettingsList();
                p.headerText.setText(p.getString(R.string.difficulty_level));

                break;
            case 7: {
                // This button is never added to a layout; it only carries an id-4 listener into
                // checkStoragePermission along with request code 1004.
                Button button = new Button(p);
                button.setOnClickListener(new PropertyActionListener(p, 4));
                p.getSettings().getAppUtils().checkStoragePermission(p, 1004, button);

                break;
            }
            case 8:
                // Unlike id 10, this does not check closeLayout for null, so it requires the
                // layout to exist.
                p.closeLayout.performClick();

                break;
            case 9:
                // The toolbar click happens after showList(20) and is skipped when toolbarButton
                // is null.
                p.showList(20);
                if (p.toolbarButton != null) {
                    p.toolbarButton.performClick();
                }

                break;
            case 10: {
                if (p.closeLayout != null) {
                    p.closeLayout.performClick();
                }
                // Reuses the stored InfoPage when one exists and stores a new one otherwise, so
                // later clicks show the same instance.
                InfoPage page = p.infoPage;
                if (page == null) {
                    page = new InfoPage();
                }
                p.infoPage = page;
                page.show(p, p.getDatabase(), p.getSettings());

                break;
            }
            case 11:
                p.finish();

                break;
            case 12:
                p.refreshSettingsList();

                break;
            case 13:
                // Does nothing unless currentMode is 7.
                if (p.currentMode == 7) {
                    AppUtils utils = p.appSettings.getAppUtils();
                    RestoreCallbackHandler listener = new RestoreCallbackHandler(p, 0);

                    TaggedHolder aw = new TaggedHolder(24, listener);

                    utils.createExportDirs(p, 82648, aw);
                }
                break;
            case 14: {
                // Clearing first means repeated clicks replace the import form instead of stacking
                // copies of it.
                p.userInfoLayout.removeAllViews();
                p.userInfoLayout.setVisibility(View.VISIBLE);

                Button b = new Button(p);
                b.setOnClickListener(new PropertyActionListener(p, 7));

                // The ItemViews holder is created once and kept on p; every view field below is
                // rebound to the newly inflated layout, so it never points at views from an
                // earlier click.
                ItemViews p0 = p.fileChooser;
                if (p0 == null)
                    p0 = new ItemViews();
                p.fileChooser = p0;
                Button actionButton = p.toolbarButton;
                Button helpButton = p.helpButton;
                DatabaseManager database = p.getDatabase();
                AppContext appContext = p.getSettings();
                int textSize = 15;
                // Dropping imageUri starts each import form with no previous selection carried
                // over.
                p0.imageUri = null;
                p0.rightButton = helpButton;

                // Inflating with a null parent and attachToRoot false means the root's XML layout
                // params are not used; addView supplies MATCH_PARENT in both directions.
                View view_c = p.getLayoutInflater().inflate(R.layout.property_import, null, false);

                p0.ratingRow = view_c.findViewById(R.id.pi_rl_file);
                p0.tagsRow = view_c.findViewById(R.id.pi_ll_file_fone);
                p0.rateText = view_c.findViewById(R.id.pi_tv_file_head);
                p0.wordCountText = view_c.findViewById(R.id.pi_tv_file);
                p0.difficultyRow = view_c.findViewById(R.id.pi_rl_removebase);
                p0.extraRow = view_c.findViewById(R.id.pi_ll_removebase_fone);
                p0.countText = view_c.findViewById(R.id.pi_tv_removebase);
                p0.selectionBar = view_c.findViewById(R.id.pi_ll_removebase);
                LinearLayout t = view_c.findViewById(R.id.pi_ll_removebase_icon);
                p0.wordRow = view_c.findViewById(R.id.pi_rl_iffindcopy);
                p0.tagRow = view_c.findViewById(R.id.pi_ll_iffindcopy_fone);
                p0.minText = view_c.findViewById(R.id.pi_tv_iffindcopy_head);
                p0.maxText = view_c.findViewById(R.id.pi_tv_iffindcopy);
                p0.levelSpinner = view_c.findViewById(R.id.pi_sp_iffindcopy);
                p0.timerRow = view_c.findViewById(R.id.pi_rl_makebakup);
                p0.footerRow = view_c.findViewById(R.id.pi_ll_makebakup_fone);
                p0.durationText = view_c.findViewById(R.id.pi_tv_makebakup);
                p0.optionsBar = view_c.findViewById(R.id.pi_ll_makebakup);
                LinearLayout w = view_c.findViewById(R.id.pi_ll_makebakup_icon);
                p0.leftButton = view_c.findViewById(R.id.pi_btn_import);
                p0.headerRow = view_c.findViewById(R.id.pi_ll_menu);
                p0.statusText = view_c.findViewById(R.id.pi_tv_info);
                LinearLayout y = view_c.findViewById(R.id.pi_ll_file_arrow);

                // Clicking the file row goes through ClickDispatcher to button b, whose id-7
                // listener starts the storage-permission and directory chain.
                p0.tagsRow.setOnClickListener(new ClickDispatcher(1, b));

                // Each checkbox bar keeps its state in its view tag: selectionBar starts at tag 0
                // with ic_menu_checkbox, optionsBar at tag 1 with the themed ic_menu_checkbox_1,
                // and CheckboxClickListener receives the matching index 0 or 1.
                p0.selectionBar.setTag(0);
                t.setBackgroundResource(R.drawable.ic_menu_checkbox);
                p0.selectionBar.setOnClickListener(new CheckboxClickListener(p0, t, appContext, 0));
                p0.extraRow.setOnClickListener(new ClickRelay(p0, 0));

                // Spinner positions are fixed: 0 is replace, 1 is dont_change and 2 is merge, and
                // ClickCallback 5 receives the same array.
                String[] ddss = new String[]{p.getResources().getString(R.string.replace), p.getResources().getString(R.string.dont_change), p.getResources().getString(R.string.merge)};

                // booly is an unattached button whose tag starts at 0; the spinner's
                // SpinnerSelectionListener is given booly and 2 and is the route from a selection
                // to ClickCallback 5.
                Button booly = new Button(p);
                booly.setTag(0);
                booly.setOnClickListener(new ClickCallback(5, p0, ddss));

                SpinnerAdapter2 aa = new SpinnerAdapter2(p, ddss, appContext);
                int en = Dimens.padding;
                aa.setPadding(en, 0, en, 0);
                aa.textSize = 15;
                p0.levelSpinner.setAdapter(aa);
                p0.levelSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(booly, 2));
                p0.tagRow.setOnClickListener(new ClickRelay(p0, 1));

                // Runs ClickCallback 5 once directly, before setSelection(2) further down chooses
                // the third entry, merge.
                booly.performClick();
                p0.optionsBar.setTag(1);

                appContext.getAppUtils();
                w.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.ic_menu_checkbox_1));
                p0.optionsBar.setOnClickListener(new CheckboxClickListener(p0, w, appContext, 1));
                p0.footerRow.setOnClickListener(new ClickRelay(p0, 2));

                // The import button gets the holder, the screen, the toolbar button, the database
                // and the settings through MultiClickListener mode 0.
                p0.leftButton.setOnClickListener(new MultiClickListener(0, p0, p, actionButton, database, appContext));

                String g = p.getString(R.string.how_to_make_document);
                SpannableString spannableString = new SpannableString(g);
                // Underlines the whole help text; flag 0 is passed as the span flags, and the span
                // covers indices 0 to length.
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                p0.statusText.setText(spannableString);
                p0.statusText.setOnClickListener(new ClickCallback(6, appContext, p));
                p0.levelSpinner.setSelection(2);

                AppUtils t0 = appContext.getAppUtils();
                // Each call's returned AppUtils is passed into the next, with the same text size
                // of 15 for all five labels.
                t0 = org.apache.xmlbeans.impl.values.a_2.k(t0, p0.wordCountText, textSize, appContext);
                t0 = org.apache.xmlbeans.impl.values.a_2.k(t0, p0.rateText, textSize, appContext);
                t0 = org.apache.xmlbeans.impl.values.a_2.k(t0, p0.maxText, textSize, appContext);
                t0 = org.apache.xmlbeans.impl.values.a_2.k(t0, p0.minText, textSize, appContext);
                org.apache.xmlbeans.impl.values.a_2.k(t0, p0.durationText, textSize, appContext);

                // textSize is 15, which is positive, so this always applies to countText.
                AppUtils.setTextSizeIfPositive(p0.countText, textSize);

                // The arrow drawable id comes from getRtlDrawableId rather than being used
                // directly.
                y.setBackgroundResource(AppUtils.getRtlDrawableId(R.drawable.arrow_to_right));

                appContext.getAppUtils();
                AppUtils.applyLayoutBackgrounds(p, p0.tagsRow, p0.ratingRow);

                appContext.getAppUtils();
                AppUtils.applyLayoutBackgrounds(p, p0.extraRow, p0.difficultyRow);

                appContext.getAppUtils();
                AppUtils.applyLayoutBackgrounds(p, p0.tagRow, p0.wordRow);

                appContext.getAppUtils();
                AppUtils.applyLayoutBackgrounds(p, p0.footerRow, p0.timerRow);

                // R.color.link is passed for wordCountText, maxText and statusText, and color_1
                // for the other labels.
                org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p0.durationText);
                org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p0.rateText);
                org.apache.xmlbeans.impl.values.a_2.u(R.color.link, p.getResources(), p0.wordCountText);
                org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p0.countText);
                org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p0.minText);
                org.apache.xmlbeans.impl.values.a_2.u(R.color.link, p.getResources(), p0.maxText);
                org.apache.xmlbeans.impl.values.a_2.u(R.color.link, p.getResources(), p0.statusText);

                p0.leftButton.setTextColor(p.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
                p0.levelSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));

                // The view is added only after every child has been configured.
                p.userInfoLayout.addView(view_c, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Page 12 is the import page; the export branch uses 11 with the same second and
                // fourth arguments.
                p.showPage(12, 2, p.getString(R.string.import_from_xls_file), true);

                break;
            }
            default: {
                // Like id 14, clears the container first so repeated clicks do not add a second
                // export form.
                p.userInfoLayout.removeAllViews();
                p.userInfoLayout.setVisibility(View.VISIBLE);

                // importState is created once and reused; its view fields are reassigned below on
                // every click.
                if (p.importState == null) {
                    p.importState = new SearchFilterPanel();
                }

                final List<Dictionary> d = p.getDictionaries();
                final Button button = p.toolbarButton;
                final DatabaseManager database = p.getDatabase();
                final AppContext a = p.getSettings();
                int textSize = 15;
                View view = null;

                // With null settings, view stays null, so no form is added and only the delayed
                // DispatchTask and showPage run.
                if (a != null) {
                    // Resets the panel's listener and sets its timestamp to -1 on each build, so
                    // nothing from an earlier export carries over.
                    p.importState.listener = new TaggedHolder(24, new ButtonHandler(25, button));
                    p.importState.timestamp = -1L;
                    // These fields are assigned before the dictionary list is checked, so when the
                    // list turns out empty they still hold views from a layout that is never
                    // shown.
                    view = p.getLayoutInflater().inflate(R.layout.property_export, null, false);
                    p.importState.thirdRow = view.findViewById(R.id.pe_rl_words);
                    p.importState.thirdContent = view.findViewById(R.id.pe_ll_words_fone);
                    p.importState.secondRow = view.findViewById(R.id.pe_rl_dictionary);
                    p.importState.secondContent = view.findViewById(R.id.pe_ll_dictionary_fone);
                    p.importState.secondTitle = view.findViewById(R.id.pe_tv_dictionary_head);
                    p.importState.thirdTitle = view.findViewById(R.id.pe_tv_words_head);
                    p.importState.titleView = view.findViewById(R.id.pe_tv_words_selected);
                    p.importState.sortSpinner = view.findViewById(R.id.pe_sp_words_selected);
                    p.importState.hintView = view.findViewById(R.id.pe_tv_sort_head);
                    p.importState.labelView = view.findViewById(R.id.pe_tv_sort_selected);
                    p.importState.filterSpinner = view.findViewById(R.id.pe_sp_sort_selected);
                    p.importState.emptyView = view.findViewById(R.id.pe_tv_tags_head);
                    p.importState.tagLayout = view.findViewById(R.id.pe_fl_tags);
                    p.importState.firstRow = view.findViewById(R.id.pe_rl_tags);

                    p.importState.firstContent = view.findViewById(R.id.pe_ll_tags_fone);
                    p.importState.countView = view.findViewById(R.id.pe_tv_dictionary);
                    p.importState.ratingSpinner = view.findViewById(R.id.pe_sp_dictionary);
                    p.importState.minView = view.findViewById(R.id.pe_tv_dictionaries_count);
                    p.importState.maxView = view.findViewById(R.id.pe_tv_words_count);
                    p.importState.fourthTitle = view.findViewById(R.id.pe_tv_dictionaries_count_head);
                    p.importState.footerView = view.findViewById(R.id.pe_tv_words_count_head);
                    p.importState.applyButton = view.findViewById(R.id.pe_btn_export);

                    RelativeLayout dictionariesRow = view.findViewById(R.id.pe_rl_dictionaries);

                    p.importState.fourthRow = view.findViewById(R.id.pe_rl_sort);
                    p.importState.fourthContent = view.findViewById(R.id.pe_ll_sort_fone);

                    // Positions 0, 1 and 2 hold the not_learned_words, learned_words and all_words
                    // strings; setSelection(2) below picks all_words.
                    String[] ddss = new String[]{p.getResources().getString(R.string.not_learned_words), p.getResources().getString(R.string.learned_words), p.getResources().getString(R.string.all_words)};

                    SpinnerAdapter2 aa = new SpinnerAdapter2(p, ddss, a);
                    int en = Dimens.padding;
                    aa.setPadding(en, 0, en, 0);
                    aa.textSize = textSize;
                    aa.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    p.importState.sortSpinner.setAdapter(aa);
                    // ItemSelectListener mode 0 receives the panel, the labels, the database and
                    // the settings.
                    p.importState.sortSpinner.setOnItemSelectedListener(new ItemSelectListener(p.importState, ddss, database, a, 0));
                    p.importState.thirdContent.setOnClickListener(new ForwardClickListener(p.importState, 0));
                    p.importState.hintView.setText(R.string.sorting);

                    a.getAppUtils();
                    String[] ddss1 = new String[]{SortingLabels.getSorting(p, 0), SortingLabels.getSorting(p, 1), SortingLabels.getSorting(p, 6), SortingLabels.getSorting(p, 7), SortingLabels.getSorting(p, 2), SortingLabels.getSorting(p, 3), SortingLabels.getSorting(p, 4), SortingLabels.getSorting(p, 5)};
                    // Maps spinner position to sort code, since the labels are listed in the order
                    // 0, 1, 6, 7, 2, 3, 4, 5 rather than by code; position 2 therefore means code
                    // 6.
                    p.importState.dimens = new int[]{0, 1, 6, 7, 2, 3, 4, 5};

                    Context context = view.getContext();

                    SpinnerAdapter2 fg = new SpinnerAdapter2(context, ddss1, a);
                    fg.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    int jh = Dimens.padding;
                    fg.setPadding(jh, 0, jh, 0);
                    fg.textSize = textSize;
                    p.importState.filterSpinner.setAdapter(fg);
                    p.importState.filterSpinner.setOnItemSelectedListener(new OptionSelectListener(0, p.importState, ddss1));

                    a.getAppUtils();
                    Context context1 = view.getContext();
                    int sortingMode = AppUtils.getSortingMode(context1);

                    // Select the spinner entry matching the saved sorting mode
                    int[] dimens = p.importState.dimens;
                    // With a saved mode of 6 the loop stops at i equal to 2, selects that position
                    // and shows ddss1[2]; a mode missing from the table leaves the spinner and
                    // labelView unchanged.
                    for (int i = 0; i < dimens.length; i++) {
                        if (dimens[i] == sortingMode) {
                            p.importState.filterSpinner.setSelection(i);
                            p.importState.labelView.setText(ddss1[i]);
                            break;
                        }
                    }

                    p.importState.fourthContent.setOnClickListener(new ForwardClickListener(p.importState, 1));
                    // A null or empty dictionary list takes the else branch, which shows a message
                    // and discards the inflated view.
                    if (d != null && d.size() != 0) {
                        // With a single dictionary the dictionary chooser row is hidden, since
                        // "all dictionaries" and that one entry would be the only choices.
                        if (d.size() < 2) {
                            p.importState.secondContent.setVisibility(View.GONE);
                        }
                        int length = d.size();

                        // Slot 0 holds "all dictionaries" and slot x+1 holds the language name of
                        // dictionary x, so two dictionaries give a three-entry array.
                        String[] s = new String[length + 1];
                        s[0] = p.getResources().getString(R.string.all_dictionaries);
                        int x = 0;
                        while (x < length) {
                            s[x + 1] = p.getResources().getString(d.get(x).getLanguage(a).nameRes);
                            x++;
                        }
                        // Tag 0 on this unattached button matches the spinner's initial position
                        // 0; TagSelectionListener gets the dictionaries, the labels and the
                        // database.
                        Button explicitButton = new Button(p);
                        explicitButton.setTag(0);
                        explicitButton.setOnClickListener(new TagSelectionListener(p.importState, d, database, p, a, s));
                        context = p;
                        fg = new SpinnerAdapter2(context, s, a);
                        jh = Dimens.padding;
                        fg.setPadding(jh, 0, jh, 0);
                        fg.textSize = textSize;
                        fg.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        p.importState.ratingSpinner.setAdapter(fg);
                        p.importState.ratingSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(explicitButton, 1));

                        p.importState.secondContent.setOnClickListener(new ButtonActionListener(3, p.importState));
                        p.importState.firstContent.setOnClickListener(new ActionClickListener2(0, p.importState, d, p));
                        p.importState.applyButton.setOnClickListener(new app.task.ActionClickListener(1, p.importState, a, p));
                        // Position 0 is selected first, and then performClick runs
                        // TagSelectionListener once directly, so the panel starts in the "all
                        // dictionaries" state.
                        p.importState.ratingSpinner.setSelection(0);
                        explicitButton.performClick();
                        p.importState.sortSpinner.setSelection(2);
                        // TextView treats null as empty text, so the selected-words label starts
                        // blank.
                        p.importState.titleView.setText(null);
                        p.importState.thirdTitle.setText(p.getResources().getText(R.string.words));
                        p.importState.emptyView.setText(p.getResources().getText(R.string.tags));
                        // Adding ":" to the CharSequence from getText produces a plain String, so
                        // any styling in those resources is dropped.
                        p.importState.footerView.setText(p.getResources().getText(R.string.words_count) + ":");
                        p.importState.fourthTitle.setText(p.getResources().getText(R.string.dictionaries_count) + ":");

                        AppUtils uh = a.getAppUtils();

                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.thirdTitle, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.emptyView, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.titleView, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.labelView, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.countView, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.minView, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.maxView, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.footerView, textSize, a);
                        uh = org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.fourthTitle, textSize, a);
                        org.apache.xmlbeans.impl.values.a_2.k(uh, p.importState.secondTitle, textSize, a);

                        AppUtils.setTextSizeIfPositive(p.importState.applyButton, textSize);

                        a.getAppUtils();
                        AppUtils.applyLayoutBackgrounds(p, p.importState.thirdContent, p.importState.thirdRow);
                        a.getAppUtils();
                        AppUtils.applyLayoutBackgrounds(p, p.importState.secondContent, p.importState.secondRow);
                        a.getAppUtils();
                        AppUtils.applyLayoutBackgrounds(p, p.importState.firstContent, p.importState.firstRow);
                        a.getAppUtils();
                        AppUtils.applyLayoutBackgrounds(p, p.importState.fourthContent, p.importState.fourthRow);

                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p.importState.secondTitle);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, p.getResources(), p.importState.countView);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p.importState.thirdTitle);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, p.getResources(), p.importState.titleView);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p.importState.emptyView);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p.importState.hintView);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.link, p.getResources(), p.importState.labelView);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p.importState.fourthTitle);
                        // minView and maxView use color_2 while the headers use color_1 and the
                        // selectable values use link.
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, p.getResources(), p.importState.minView);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, p.getResources(), p.importState.footerView);
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, p.getResources(), p.importState.maxView);

                        p.importState.applyButton.setTextColor(p.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
                        p.importState.ratingSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                        p.importState.sortSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
                        p.importState.filterSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));

                    } else {
                        // Shown when there are no dictionaries; clearing view sends control to the
                        // delayed DispatchTask below.
                        a.getDialogs().showMessage(p, R.string.please_add_at_least_one_dictionary, null);
                        view = null;
                    }
                }
                // Only a fully built form is added; otherwise DispatchTask mode 0 is posted to the
                // UI thread after 500 ms.
                if (view != null) {
                    p.userInfoLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else
                    new Handler().postDelayed(new DispatchTask(0, p), 500L);

                // Runs in every path of the default branch, including when no form was added.
                p.showPage(11, 2, p.getString(R.string.export_to_xls_file), true);

                break;
            }
        }
    }
}
