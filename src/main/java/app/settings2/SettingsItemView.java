/*
 * Builds one reusable settings row whose content is picked at bind time from an integer mode. The
 * constructor creates every child once inside a RelativeLayout: a title and subtitle column, a
 * value row, a spinner row, an arrow and a checkbox pinned to the end, and an about panel. Each
 * call to bind repaints the colours and resets the arrow, checkbox and subtitle. A switch on the
 * mode then sets the title and either calls applyRowLayout for the plain row shapes or sets up the
 * spinner, value text or about panel itself. The same view can be bound again with another mode,
 * so each branch sets the visibility of the parts it uses instead of relying on what the
 * constructor left.
 */
package app.settings2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.ActionClickListener;
import app.ui.ItemSelectListener;
import app.ui.handlers.Dimens;
import app.items.IconSpinnerAdapter;
import app.items.QuestionRowView;
import app.items.SpinnerAdapter2;
import app.util.AppUtils;
import app.dialogs.AppContext;
import app.model.Language;
import app.sorting.SortingLabels;
import app.text.TextUtil;

import com.torrefen.R;
import com.torrefen.property.AProperty;

import java.util.Arrays;

public final class SettingsItemView extends LinearLayout {

    public final Context context;
    /**
     * Only the arrow, the checkbox and the text column get position rules, so the value row and
     * spinner row sit at the container's top-start corner and overlap the text column; the text
     * column's end padding keeps the title out of their way.
     */
    public final RelativeLayout container;
    public final LinearLayout checkboxLayout;
    public final LinearLayout arrowLayout;

    public final LinearLayout textColumn;
    public final LinearLayout valueRow;
    public final LinearLayout spinnerRow;

    /**
     * Created in buildAboutPanel rather than in a field initializer; the constructor calls
     * buildAboutPanel, so the field is non-null once construction finishes.
     */
    public LinearLayout aboutPanel;

    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView valueView;
    public final Spinner spinner;

    /**
     * Pixel widths as multiples of Dimens.unit, used both as the width of the value and spinner
     * and as the text column's end padding, so the title stops where they begin; with a unit of 4
     * they come to 80 and 140.
     */
    public final int narrowWidth;
    public final int wideWidth;

    public OnClickListener clickListener;

    public int mode;

    /**
     * Builds the whole child tree once; bind later only changes text, adapters, widths and
     * visibility, never adds or removes children.
     */
    public SettingsItemView(AProperty context, AppContext appContext) {
        super(context);

        narrowWidth = Dimens.unit * 20;
        wideWidth = Dimens.unit * 35;

        this.context = context;
        container = new RelativeLayout(context);
        // The outer layout holds only the container, so its own background, set in bind, shows
        // only through this bottom padding and draws as a divider under the row.
        setPaddingRelative(0, 0, 0, Dimens.dividerSize);
        setMinimumHeight(QuestionRowView.ROW_HEIGHT);

        container.setPaddingRelative(Dimens.unit, 0, Dimens.smallPadding, 0);

        textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        valueRow = new LinearLayout(context);
        valueRow.setOrientation(LinearLayout.HORIZONTAL);
        valueRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        spinnerRow = new LinearLayout(context);
        spinnerRow.setOrientation(LinearLayout.HORIZONTAL);
        spinnerRow.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        arrowLayout = new LinearLayout(context);
        arrowLayout.setOrientation(LinearLayout.HORIZONTAL);
        arrowLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // The arrow is a background drawable on an empty layout and stays hidden until
        // applyRowLayout(0) shows it.
        arrowLayout.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.arrow_to_right));
        arrowLayout.setVisibility(View.INVISIBLE);

        checkboxLayout = new LinearLayout(context);
        checkboxLayout.setOrientation(LinearLayout.HORIZONTAL);
        checkboxLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        // Placeholder title; every bind branch that shows the text column replaces it.
        titleView.setText(R.string.add);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        subtitleView = new TextView(context);
        subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        subtitleView.setVisibility(View.GONE);

        valueView = new TextView(context);
        valueView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        valueView.setMinimumHeight(QuestionRowView.ROW_HEIGHT);

        // Starts with an empty adapter; only the colour theme, sorting and word count modes of
        // bind swap in an adapter with real items.
        SpinnerAdapter2 spinnerAdapter = new SpinnerAdapter2(context, new Integer[0], appContext);
        spinner = new Spinner(context);

        spinner.setAdapter(spinnerAdapter);
        // With no background and no focus the spinner adds nothing of its own to the row's look
        // and never takes focus from the row.
        spinner.setBackgroundResource(0);
        spinner.setFocusable(false);
        spinner.setFocusableInTouchMode(false);

        // Must run after the container exists, because the panel is added to it; running it before
        // the other addView calls makes the panel the container's first child, so the rows added
        // later draw above it.
        buildAboutPanel(context, appContext);

        // The end padding equals the value column width, so a long title wraps before reaching the
        // value text.
        textColumn.setPaddingRelative(0, 0, narrowWidth, 0);

        textColumn.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(subtitleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Both rows use END gravity, so the value text and the spinner sit at the end of the row
        // with a fixed width of narrowWidth.
        valueRow.addView(valueView, narrowWidth, LayoutParams.MATCH_PARENT);
        spinnerRow.addView(spinner, narrowWidth, QuestionRowView.ROW_HEIGHT);

        container.addView(textColumn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.addView(spinnerRow, LayoutParams.MATCH_PARENT, QuestionRowView.ROW_HEIGHT);
        container.addView(valueRow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        container.addView(arrowLayout, Dimens.mediumPadding, Dimens.mediumPadding);
        container.addView(checkboxLayout, Dimens.iconSize, Dimens.iconSize);

        addView(container, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The casts hold only because addView on a RelativeLayout gave these children
        // RelativeLayout.LayoutParams; before those addView calls getLayoutParams returns null.
        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowLayout.getLayoutParams();
        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Arrow and checkbox share the same centred end spot; in the shown branches of bind at
        // most one of them becomes visible.
        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        arrowLayout.setLayoutParams(arrowParams);

        RelativeLayout.LayoutParams checkBoxParams = (RelativeLayout.LayoutParams) checkboxLayout.getLayoutParams();
        checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        checkboxLayout.setLayoutParams(checkBoxParams);

        RelativeLayout.LayoutParams textColumnParam = (RelativeLayout.LayoutParams) textColumn.getLayoutParams();
        // Only the text column is centred vertically; the value row fills the full height and the
        // spinner row keeps ROW_HEIGHT from the top.
        textColumnParam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textColumn.setLayoutParams(textColumnParam);

        AppUtils.setTextSizeIfPositive(titleView, 15);
        AppUtils.setTextSizeIfPositive(valueView, 15);
    }

    /**
     * Runs its body once: a later call finds aboutPanel set and returns at once, so the about mode
     * of bind reuses the panel built in the constructor. The container must already exist, since
     * the panel is added to it at the end.
     */
    public final void buildAboutPanel(Context context, AppContext appContext) {
        if (aboutPanel == null) {
            aboutPanel = new LinearLayout(context);
            aboutPanel.setOrientation(LinearLayout.VERTICAL);
        } else {
            return;
        }

        final String appName = context.getResources().getString(R.string.app_name);
        // The product name is the app name resource with a fixed suffix appended.
        final String productName = new StringBuilder(appName).append(" Pro").toString();

        final TextView appNameView = new TextView(context);
        appNameView.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        appNameView.setText(productName);

        int versionCode;
        try {
            // Looks up this app's own package with no extra flags; only the integer build number
            // is used.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without a version code only the version name is shown
            versionCode = 0;
        }

        final TextView appVersionView = new TextView(context);
        appVersionView.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        // The line joins the version label resource, a fixed version text and, only for a positive
        // build number, that number in parentheses; a code of 42 adds " (42)" at the end.
        appVersionView.setText(new StringBuilder()
                .append(context.getResources().getString(R.string.app_version))
                .append(" 10.7")
                .append(versionCode > 0 ? " (" + versionCode + ")" : "")
                .toString()
        );

        // A horizontal header wraps a vertical column so the name and version stack inside one
        // header row.
        final LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        final LinearLayout headerLayout2 = new LinearLayout(context);
        headerLayout2.setOrientation(LinearLayout.VERTICAL);

        final TextView siteTextView = new TextView(context);
        siteTextView.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        siteTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        SpannableString content = new SpannableString("www.vocab-app.example");
        // The underline spans the whole text, so it looks like a link; taps are handled by the
        // click listener set next, not by the span.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        siteTextView.setText(content);
        // The site text hands taps to ActionClickListener with the code 3, built with this row's
        // context and appContext.
        siteTextView.setOnClickListener(new ActionClickListener(appContext, context, 3, false));

        final TextView facebookLink = new TextView(context);
        facebookLink.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        facebookLink.setGravity(Gravity.CENTER_HORIZONTAL);

        SpannableString content2 = new SpannableString("facebook.com/vocab.app");
        content2.setSpan(new UnderlineSpan(), 0, content2.length(), 0);
        facebookLink.setText(content2);
        // Each social link passes its own index to SocialClickListener, 0 here and 1 for the next
        // link, so one listener class serves both.
        facebookLink.setOnClickListener(new SocialClickListener(context, 0));

        final TextView vkLink = new TextView(context);
        vkLink.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        vkLink.setGravity(Gravity.CENTER_HORIZONTAL);

        SpannableString content3 = new SpannableString("vk.com/vocab.app");
        content3.setSpan(new UnderlineSpan(), 0, content3.length(), 0);
        vkLink.setText(content3);
        vkLink.setOnClickListener(new SocialClickListener(context, 1));

        final TextView copyrightText = new TextView(context);
        copyrightText.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        copyrightText.setGravity(Gravity.CENTER_HORIZONTAL);
        copyrightText.setText("Copyright (c) 2025 Example Developer, PE");

        headerLayout2.addView(appNameView);
        headerLayout2.addView(appVersionView);
        headerLayout.addView(headerLayout2);

        aboutPanel.addView(headerLayout);
        aboutPanel.addView(siteTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        aboutPanel.addView(facebookLink, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        aboutPanel.addView(vkLink, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        aboutPanel.addView(copyrightText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The panel fills the whole container and overlaps the row parts; every bind branch except
        // the about one hides it with GONE or leaves it hidden.
        container.addView(aboutPanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        aboutPanel.setPaddingRelative(0, Dimens.largePadding, 0, Dimens.largePadding);

        appVersionView.setPaddingRelative(0, 0, 0, Dimens.smallPadding);
        copyrightText.setPaddingRelative(0, Dimens.mediumPadding, 0, 0);

        // setTextSize with a plain float takes scaled pixels, so these texts follow the user's
        // font scale.
        appNameView.setTextSize(15.0f);
        appVersionView.setTextSize(15.0f);
        siteTextView.setTextSize(15.0f);
        facebookLink.setTextSize(15.0f);
        vkLink.setTextSize(15.0f);
        copyrightText.setTextSize(15.0f);
    }

    /**
     * Rebinds the row for one mode; clickListener is only stored here. Colours are read again on
     * each call, so a theme change shows the next time the row is bound.
     */
    public final void bind(int mode, AppContext appContext, OnClickListener clickListener) {
        this.clickListener = clickListener;

        Context context = this.context;
        container.setBackgroundColor(AppUtils.getThemedColorValue(context, R.color.white2));
        // Setting both backgrounds here also restores the ones the about mode clears, so a row
        // moved out of that mode gets its divider and fill back.
        setBackgroundColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));

        titleView.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        valueView.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        subtitleView.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

        spinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        // Arrow, checkbox and subtitle are reset on every bind; branches that need them turn them
        // on again, so a reused row never keeps a previous mode's arrow or checkbox.
        arrowLayout.setVisibility(View.INVISIBLE);
        checkboxLayout.setVisibility(View.INVISIBLE);
        subtitleView.setVisibility(View.GONE);

        // The switch stores the mode before branching; a mode with no case gets only the resets
        // above, with the rows and panel as the previous bind left them.
        switch (this.mode = mode) {
            case 6:
                titleView.setText(R.string.create_backup_database_in_file);
                applyRowLayout(0, appContext);
                break;

            case 7:
                titleView.setText(R.string.restore_the_database);
                applyRowLayout(0, appContext);
                break;

            case 19:
                titleView.setText(R.string.connect_to_cloud);
                applyRowLayout(0, appContext);
                break;

            case 25: {
                textColumn.setVisibility(View.VISIBLE);
                valueRow.setVisibility(View.VISIBLE);
                spinnerRow.setVisibility(View.VISIBLE);
                checkboxLayout.setVisibility(View.VISIBLE);
                // The colour theme row uses the wide width for both padding and controls, leaving
                // more room for the icon spinner.
                textColumn.setPaddingRelative(0, 0, wideWidth, 0);
                valueView.getLayoutParams().width = wideWidth;
                spinner.getLayoutParams().width = wideWidth;

                if (this.aboutPanel != null)
                    this.aboutPanel.setVisibility(View.GONE);

                titleView.setText(R.string.color_theme);
                valueView.setText(null);

                final String[] itemNames = new String[4];

                // Maps spinner position to the value handed to TextUtil.toThemeCode and to
                // ItemSelectListener; position 0 stands for 1, and so on up to position 3 for 4.
                final int[] itemMapLinear = new int[]{1, 2, 3, 4};

                final Object[] itemImages = new Object[]{
                        R.drawable.s_yellow_5,
                        R.drawable.s_blue_5,
                        R.drawable.s_red_5,
                        R.drawable.s_black_5
                };

                // Parallel to itemImages and used for the checkbox swatch; the first three entries
                // match the spinner icons and only the last uses a different drawable.
                final int[] itemImages2 = new int[]{R.drawable.s_yellow_5, R.drawable.s_blue_5, R.drawable.s_red_5, R.drawable.s_stroke_white_5};

                final IconSpinnerAdapter spinnerAdapter = new IconSpinnerAdapter(context, itemNames, itemImages, appContext);

                spinnerAdapter.paddingStart = Dimens.mediumPadding;
                spinnerAdapter.paddingEnd = 0;
                // Each icon is one unit larger than the standard icon size.
                spinnerAdapter.iconSize = Dimens.iconSize + Dimens.unit;

                spinner.setAdapter(spinnerAdapter);
                spinner.setOnItemSelectedListener(new ItemSelectListener(this, itemMapLinear, appContext, itemImages2));

                spinner.setMinimumWidth(Dimens.spinnerWidth);

                final ViewGroup.LayoutParams params = spinner.getLayoutParams();
                // This replaces the wideWidth set above, so the spinner ends up at
                // Dimens.spinnerWidth.
                params.width = Dimens.spinnerWidth;
                spinner.setLayoutParams(params);

                // Called before Dimens.nightMode and Dimens.colorTheme are read below.
                AppUtils.loadNightModeSettings(context);

                // Night mode always selects the last entry
                int colorIndex = 0;
                if (Dimens.nightMode) {
                    colorIndex = 3;
                } else {
                    // Takes the first position whose theme code equals the current colour theme;
                    // with no match the index stays 0. If the theme equals toThemeCode(3), i stops
                    // at 2 and the red icon and swatch are chosen.
                    for (int i = 0; i < 4; i++) {
                        final int color = TextUtil.toThemeCode(itemMapLinear[i]);
                        if (Dimens.colorTheme == color) {
                            colorIndex = i;
                            break;
                        }
                    }
                }
                spinner.setSelection(colorIndex);
                // The same index drives both the spinner selection and the swatch, so the two
                // always agree after bind.
                checkboxLayout.setBackgroundResource(itemImages2[colorIndex]);
                break;
            }

            case 18: {
                titleView.setText(R.string.night_mode);
                checkboxLayout.setVisibility(View.VISIBLE);
                applyRowLayout(2, appContext);

                // Dimens.nightMode is shared static state; writing it here updates the value the
                // colour theme branch reads.
                final boolean nightMode = AppUtils.isNightModeEnabled(context);
                Dimens.nightMode = nightMode;

                appContext.getAppUtils();
                // The checked or unchecked checkbox drawable reflects the night mode setting just
                // read.
                checkboxLayout.setBackgroundResource(AppUtils.getThemedDrawableId(nightMode ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));
                break;
            }

            case 27:
                titleView.setText(R.string.voice_pack);
                applyRowLayout(0, appContext);
                break;

            case 26: {
                titleView.setText(R.string.difficulty_level);
                applyRowLayout(0, appContext);
                // Levels 0 to 4 map to very easy through very hard in order; any other value, such
                // as 7 or -1, falls back to the medium label.
                final int difficulty = AppUtils.getSdlVersion(context);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(getResources().getString(
                        (difficulty == 0) ? R.string.very_easy :
                                (difficulty == 1) ? R.string.easy :
                                        (difficulty == 2) ? R.string.medium :
                                                (difficulty == 3) ? R.string.hard :
                                                        (difficulty == 4) ? R.string.very_hard : R.string.medium
                ));
                break;
            }

            case 1:
                titleView.setText(R.string.native_language);
                applyRowLayout(0, appContext);
                // The same English language name is written to the value text and the subtitle.
                final Language lang = appContext.getAppUtils().getAppLanguageEnum(context);
                valueView.setText(lang.englishName);
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(lang.englishName);
                break;

            case 11:
                titleView.setText(R.string.export_to_xls_file);
                applyRowLayout(0, appContext);
                break;

            case 12:
                titleView.setText(R.string.import_from_xls_file);
                applyRowLayout(0, appContext);
                break;

            case 29:
                titleView.setText(R.string.create_copy_in_application_system_folder);
                applyRowLayout(1, appContext);
                break;

            case 30:
                titleView.setText(R.string.select_folder_to_save);
                applyRowLayout(1, appContext);
                break;

            case 10:
                titleView.setText(R.string.export_and_import_of_the_words);
                applyRowLayout(0, appContext);
                subtitleView.setVisibility(View.VISIBLE);
                // A fixed subtitle, not a string resource, so it is the same in every language.
                subtitleView.setText("Excel");
                break;

            case 9:
                titleView.setText(R.string.parameters_of_words);
                applyRowLayout(0, appContext);
                break;

            case 15:
                titleView.setText(R.string.notifications);
                applyRowLayout(0, appContext);
                break;

            case 17: {
                textColumn.setVisibility(View.VISIBLE);
                valueRow.setVisibility(View.VISIBLE);
                spinnerRow.setVisibility(View.VISIBLE);
                if (this.aboutPanel != null)
                    this.aboutPanel.setVisibility(View.GONE);
                textColumn.setPaddingRelative(0, 0, wideWidth, 0);
                valueView.getLayoutParams().width = wideWidth;
                spinner.getLayoutParams().width = wideWidth;

                titleView.setText(R.string.sorting);

                // Labels are listed in display order, not by mode number: display position i shows
                // sorting mode itemMap[i], so position 2 shows mode 6 and position 4 shows mode 2.
                final String sorting12 = SortingLabels.getSorting(context, 0);
                final String sorting15 = SortingLabels.getSorting(context, 1);
                final String sorting11 = SortingLabels.getSorting(context, 6);
                final String sorting13 = SortingLabels.getSorting(context, 7);
                final String sorting9 = SortingLabels.getSorting(context, 2);
                final String sorting7 = SortingLabels.getSorting(context, 3);
                final String sorting5 = SortingLabels.getSorting(context, 4);
                final String sorting3 = SortingLabels.getSorting(context, 5);
                final String[] labels = {sorting12, sorting15, sorting11, sorting13, sorting9, sorting7, sorting5, sorting3};
                final int[] itemMap = new int[]{0, 1, 6, 7, 2, 3, 4, 5};
                final SpinnerAdapter2 spinnerAdapter2 = new SpinnerAdapter2(context, labels, appContext);
                spinnerAdapter2.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                spinnerAdapter2.setPadding(Dimens.mediumPadding, 0, Dimens.mediumPadding, 0);
                spinnerAdapter2.textSize = 15;
                spinner.setAdapter(spinnerAdapter2);
                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, labels, itemMap, appContext));
                final int sorting = AppUtils.getSortingMode(context);
                // Finds the display position of the stored sorting mode; a stored mode of 7
                // selects position 3. With no match neither the selection nor the value text is
                // changed.
                for (int i = 0; i < 8; i++) {
                    if (itemMap[i] == sorting) {
                        spinner.setSelection(i);
                        valueView.setText(labels[i]);
                        break;
                    }
                }
                break;
            }

            case 23:
                titleView.setText(R.string.translate_the_application_to_your_native_language);
                applyRowLayout(1, appContext);
                break;

            case 24:
                titleView.setText(R.string.feedback);
                applyRowLayout(1, appContext);
                break;

            case 14:
                titleView.setText(R.string.privacy_policy);
                applyRowLayout(1, appContext);
                break;

            case 2: {
                titleView.setText(R.string.please_evaluate_app_in_the_market);
                applyRowLayout(1, appContext);
                break;
            }

            case 3:
                titleView.setText(R.string.download_full_version);
                applyRowLayout(1, appContext);
                break;

            case 5: {
                buildAboutPanel(context, appContext);
                textColumn.setVisibility(View.INVISIBLE);
                valueRow.setVisibility(View.INVISIBLE);
                spinnerRow.setVisibility(View.INVISIBLE);
                this.aboutPanel.setVisibility(View.VISIBLE);
                setBackgroundResource(0);
                container.setBackgroundResource(0);
                break;
            }

            case 20:
                titleView.setText(R.string.user_databases);
                applyRowLayout(0, appContext);
                break;

            case 22:
                titleView.setText(R.string.subscriptions);
                applyRowLayout(1, appContext);
                break;

            case 4: {
                textColumn.setVisibility(View.VISIBLE);
                valueRow.setVisibility(View.VISIBLE);
                spinnerRow.setVisibility(View.VISIBLE);
                if (this.aboutPanel != null)
                    this.aboutPanel.setVisibility(View.GONE);
                textColumn.setPaddingRelative(0, 0, narrowWidth, 0);
                valueView.getLayoutParams().width = narrowWidth;
                spinner.getLayoutParams().width = narrowWidth;

                titleView.setText(R.string.maximum_number_of_words_in_the_training);

                // Labels run parallel to itemMap, and the last label comes from a resource so it
                // is translated.
                final String[] labels = new String[]{"5", "10", "15", "20", "25", "30", "50", context.getResources().getString(R.string.all)};
                // 9999 stands for "all"
                final int[] itemMap = new int[]{5, 10, 15, 20, 25, 30, 50, 9999};
                final SpinnerAdapter2 spinnerAdapter2 = new SpinnerAdapter2(context, labels, appContext);
                spinner.setAdapter(spinnerAdapter2);
                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, itemMap, appContext, labels));
                final int wordCount = AppUtils.getMaxWordsInTest(context);
                // binarySearch needs an ascending array, which itemMap is. A stored count not in
                // the list returns a negative insertion point: 12 gives -3.
                int i = Arrays.binarySearch(itemMap, wordCount);
                // The result is kept within the 8 valid positions; any negative result falls back
                // to the first entry, "5".
                if (i >= 8) {
                    i = 7;
                } else if (i < 0) {
                    i = 0;
                }
                spinner.setSelection(i);
                valueView.setText(labels[i]);
                break;
            }

            case 0:
                // INVISIBLE keeps the text column's layout space, so this blank row keeps its
                // height while showing only the background and divider.
                textColumn.setVisibility(View.INVISIBLE);
                valueRow.setVisibility(View.INVISIBLE);
                spinnerRow.setVisibility(View.INVISIBLE);
                if (this.aboutPanel != null)
                    this.aboutPanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets one of three plain row shapes: 0 shows the arrow and reserves room for it, 1 shows text
     * only, 2 shows the checkbox. Any other value changes nothing. All three hide the value row,
     * spinner row and about panel.
     */
    public final void applyRowLayout(int layoutMode, AppContext appContext) {
        switch (layoutMode) {
            case 0:
                textColumn.setVisibility(View.VISIBLE);
                valueRow.setVisibility(View.INVISIBLE);
                spinnerRow.setVisibility(View.INVISIBLE);
                if (aboutPanel != null)
                    aboutPanel.setVisibility(View.GONE);
                // An end padding of one icon size keeps the title from running under the arrow
                // shown next.
                textColumn.setPaddingRelative(0, 0, Dimens.iconSize, 0);
                arrowLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                textColumn.setVisibility(View.VISIBLE);
                valueRow.setVisibility(View.INVISIBLE);
                spinnerRow.setVisibility(View.INVISIBLE);
                if (aboutPanel != null)
                    aboutPanel.setVisibility(View.GONE);
                // No arrow or control is shown at the end, so the title may use the full width.
                textColumn.setPaddingRelative(0, 0, 0, 0);
                break;

            case 2:
                textColumn.setVisibility(View.VISIBLE);
                valueRow.setVisibility(View.INVISIBLE);
                spinnerRow.setVisibility(View.INVISIBLE);
                // Also turns the checkbox on, so a caller using shape 2 needs only to set its
                // drawable.
                checkboxLayout.setVisibility(View.VISIBLE);
                if (aboutPanel != null)
                    aboutPanel.setVisibility(View.GONE);
                textColumn.setPaddingRelative(0, 0, 0, 0);
                break;
        }
    }
}
