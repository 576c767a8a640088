/*
 * Statistics screen made of count fields with headings such as all words, learned and not learned
 * words, answers and correct answers, plus a dictionary selector, a chart area and a delete link.
 * It is laid out as a sized dialog window on tablets and full screen with AppTheme on phones.
 * onCreate binds every view, sets the headings and text sizes, loads the dictionary list once and
 * fills a spinner whose first entry covers all words. onResume reapplies themed colours and card
 * backgrounds each time and then posts DispatchTask 250 ms later. hideMask submits WordTask to the
 * database helper and removes the progress overlay; setChartVisible expands the chart with an
 * animation or collapses it at once.
 */
package com.torrefen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.dialogs.AppContext;
import app.dispatch.DispatchTask;
import app.dispatch2.ButtonHandler;
import app.items.SpinnerAdapter2;
import app.actions.ButtonActionListener;
import app.model.Dictionary;
import app.model.Language;
import app.task.WordTask;
import app.ui.OptionSelectListener;
import app.ui.handlers.Dimens;
import app.ui.handlers.SizeAnimation;
import app.ui.handlers.StatisticsClickListener;
import app.ui.handlers.StatisticsRunnable;
import app.util.AppUtils;
import app.view.ViewHelper;

import com.google.android.gms.internal.measurement.n4_2;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.xmlbeans.impl.values.a_2;

public class AStatistics extends Activity {

    /**
     * Passed to SizeAnimation as its third argument when the chart expands.
     */
    static final public int zeroValue = 0;

    /**
     * Filled lazily by getAppComponent; attachBaseContext can need it before onCreate runs.
     */
    public AppContext appComponent;

    public DatabaseManager helper;

    public SimpleDateFormat dateFormat;
    public n4_2 measurementHelper;

    public LinearLayout backgroundLayout;
    public TextView totalWordsText;
    public TextView learnedWordsText;
    public TextView notLearnedWordsText;
    public TextView answersText;
    public TextView correctAnswersText;
    public TextView averageAnswersText;

    public LinearLayout wordsCard;
    public LinearLayout learnedWordsCard;
    public LinearLayout notLearnedCard;
    public LinearLayout answersCard;
    public LinearLayout correctAnswersCard;
    public LinearLayout averageAnswersCard;

    public RelativeLayout wordsRow;
    public RelativeLayout learnedWordsRow;
    public RelativeLayout notLearnedRow;
    public RelativeLayout answersRow;
    public RelativeLayout correctAnswersRow;
    public RelativeLayout averageAnswersRow;

    public TextView countWordsHead;
    public TextView learnedWordsHead;
    public TextView notLearnedWordsHead;
    public TextView answersHead;
    public TextView correctAnswersHead;
    public TextView averageAnswersHead;
    /**
     * Row holding the dictionary spinner; it is hidden when fewer than two dictionaries exist.
     */
    public RelativeLayout dictionaryRow;
    public Spinner dictionarySpinner;
    public TextView dictionaryText;
    public ImageView progressIcon;

    /**
     * Overlay that holds the rotating progressIcon; hideMask hides it and stops the rotation.
     */
    public LinearLayout maskLayout;
    public LinearLayout closeIcon;
    /**
     * Expanded and collapsed only through setChartVisible, which casts its params to
     * LinearLayout.LayoutParams, so its parent must stay a LinearLayout.
     */
    public HorizontalScrollView chartScroll;

    public RelativeLayout backgroundRow;
    public TextView headText;
    public TextView deleteStatsText;

    /**
     * Raw list of Dictionary objects, loaded once in onCreate; its order fixes spinner positions 1
     * to n.
     */
    public List dictionaries;

    /**
     * Returns early when the chart already has the requested visibility, so repeated calls never
     * restart the animation. Hiding is immediate: height 0, then GONE. Showing makes the view
     * visible and passes the same params object to SizeAnimation, which runs for 300 ms.
     */
    public final void setChartVisible(boolean visible) {
        if (visible) {
            if (this.chartScroll.getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            if (this.chartScroll.getVisibility() != View.VISIBLE) {
                return;
            }
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) chartScroll.getLayoutParams();

        if (!visible) {
            params.height = 0;
            chartScroll.setLayoutParams(params);
            chartScroll.setVisibility(View.GONE);
            return;
        }

        chartScroll.setVisibility(View.VISIBLE);

        Animation anim =
                new SizeAnimation(this, params, zeroValue);
        anim.setDuration(300L);

        chartScroll.startAnimation(anim);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale is applied before super.attachBaseContext, which fixes the base context that
        // resources use.
        newBase = this.getAppComponent().getAppUtils().applyLocaleContext(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * One DatabaseManager is created per activity on first use and reused by every later caller.
     */
    public final DatabaseManager getHelper() {

        if (null == this.helper) {
            this.helper = new DatabaseManager(this);
        }

        return helper;
    }

    public final AppContext getAppComponent() {
        if (this.appComponent == null) {
            this.appComponent = AppContext.get();
        }
        return this.appComponent;
    }

    public final void hideMask() {
        // WordTask with code 3 is submitted before the visibility check, so it runs even when the
        // overlay is already gone.
        getHelper().runInDatabase(new WordTask(3, this));
        View view = this.maskLayout;
        if (view != null) {
            boolean isVisible = view.getVisibility() == View.VISIBLE;
            if (isVisible) {
                // The rotation is cleared before the overlay is hidden, so the icon's animation
                // does not keep running on a view that is gone.
                this.progressIcon.clearAnimation();
                this.maskLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getAppComponent().getAppUtils();
        AppUtils.isNightModeEnabled(this);
        // The isTablet resource chooses the layout mode. Phones get AppTheme here, before
        // setContentView, so the inflated views use that theme.
        boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);

        if (!isTablet) {
            this.setTheme(R.style.AppTheme);
        }

        this.setContentView(R.layout.statistics);

        // Touches outside the window do not close the screen; this matters when it shows as a
        // tablet dialog.
        this.setFinishOnTouchOutside(false);

        this.getAppComponent().getAppUtils().initAppSettings(this, true, this.getHelper());

        // Defaults to position 0, the all-words entry, unless saved state holds another index.
        int dictionariesSpinnerIndex = 0;

        // Восстановить выбранный словарь
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey("TAG_DICTIONARY_SELECTED")) {
                dictionariesSpinnerIndex = savedInstanceState.getInt("TAG_DICTIONARY_SELECTED");
            }
        }

        this.headText = (TextView) this.findViewById(R.id.s_tv_head);
        // The close row uses listener code 1; the delete link below uses code 0.
        LinearLayout closeRowLiearLayout = (LinearLayout) this.findViewById(R.id.s_ll_close);
        this.closeIcon = (LinearLayout) this.findViewById(R.id.s_ll_close_icon);

        this.totalWordsText = (TextView) this.findViewById(R.id.s_tv_count_words);
        this.learnedWordsText = (TextView) this.findViewById(R.id.s_tv_count_learned_words);
        this.notLearnedWordsText = (TextView) this.findViewById(R.id.s_tv_count_not_learned_words);
        this.answersText = (TextView) this.findViewById(R.id.s_tv_count_number_of_answers);
        this.correctAnswersText = (TextView) this.findViewById(R.id.s_tv_count_of_correct_answers);
        this.averageAnswersText = (TextView) this.findViewById(R.id.s_tv_average_count_of_answers_per_day);

        this.wordsRow = (RelativeLayout) this.findViewById(R.id.s_rl_count_words);
        this.wordsCard = (LinearLayout) this.findViewById(R.id.s_ll_count_words);
        this.learnedWordsRow = (RelativeLayout) this.findViewById(R.id.s_rl_count_learned_words);
        this.learnedWordsCard = (LinearLayout) this.findViewById(R.id.s_ll_count_learned_words);
        this.notLearnedRow = (RelativeLayout) this.findViewById(R.id.s_rl_count_not_learned_words);
        this.notLearnedCard = (LinearLayout) this.findViewById(R.id.s_ll_count_not_learned_words);
        this.answersRow = (RelativeLayout) this.findViewById(R.id.s_rl_count_number_of_answers);
        this.answersCard = (LinearLayout) this.findViewById(R.id.s_ll_count_number_of_answers);
        this.correctAnswersRow = (RelativeLayout) this.findViewById(R.id.s_rl_count_of_correct_answers);
        this.correctAnswersCard = (LinearLayout) this.findViewById(R.id.s_ll_count_of_correct_answers);
        this.averageAnswersRow = (RelativeLayout) this.findViewById(R.id.s_rl_average_count_of_answers_per_day);
        this.averageAnswersCard = (LinearLayout) this
                .findViewById(R.id.s_ll_average_count_of_answers_per_day);

        this.countWordsHead = (TextView) this.findViewById(R.id.s_tv_count_words_head);
        this.learnedWordsHead = (TextView) this.findViewById(R.id.s_tv_count_learned_words_head);
        this.notLearnedWordsHead = (TextView) this.findViewById(R.id.s_tv_count_not_learned_words_head);
        this.answersHead = (TextView) this.findViewById(R.id.s_tv_count_number_of_answers_head);
        this.correctAnswersHead = (TextView) this.findViewById(R.id.s_tv_count_of_correct_answers_head);
        this.averageAnswersHead = (TextView) this
                .findViewById(R.id.s_tv_average_count_of_answers_per_day_head);
        this.dictionaryRow = (RelativeLayout) this.findViewById(R.id.s_rl_dictionary);
        this.dictionarySpinner = (Spinner) this.findViewById(R.id.s_sp_dictionary);
        this.dictionaryText = (TextView) this.findViewById(R.id.s_tv_dictionary);
        this.progressIcon = (ImageView) this.findViewById(R.id.s_iv_progress_rotate);
        this.maskLayout = (LinearLayout) this.findViewById(R.id.s_ll_mask);
        this.chartScroll = (HorizontalScrollView) this.findViewById(R.id.s_hsv_chart);

        this.backgroundLayout = (LinearLayout) this.findViewById(R.id.s_ll_fone);
        this.deleteStatsText = (TextView) this.findViewById(R.id.s_tv_delete_stats);

        this.backgroundRow = (RelativeLayout) this.findViewById(R.id.s_rl_backgr);

        if (isTablet) {
            // The tablet window first wraps its content, then gets a size from dialog units.
            // Example: dialogUnit 100 and padding 16 give 5*100 = 500 and 6*100+16 = 616.
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            this.getAppComponent().getAppUtils().applyDialogWindowSize(
                    this.getWindow(),
                    5 * Dimens.dialogUnit,
                    (6 * Dimens.dialogUnit) + Dimens.padding,
                    null,
                    null,
                    0,
                    0
            );
        } else {
            this.getAppComponent().getAppUtils();
            // On phones the background layout loses all padding, so the content fills the screen
            // edge to edge.
            this.backgroundLayout.setPaddingRelative(
                    0,
                    0,
                    0,
                    0);
        }

        // The background row's events go to ButtonHandler with code 13 through ViewHelper.
        ViewHelper.setListener(
                this.backgroundRow,
                new ButtonHandler(13, this)
        );

        // View.post defers StatisticsRunnable until after onCreate returns and the row is
        // attached, on the UI thread.
        this.backgroundRow.post(new StatisticsRunnable(this, 0));

        this.deleteStatsText.setOnClickListener(new StatisticsClickListener(this, 0));



        this.countWordsHead.setText(R.string.english_translation);
        this.countWordsHead.setText(R.string.all_words);

        this.learnedWordsHead.setText(R.string.english_images);
        this.learnedWordsHead.setText(R.string.learned_words);

        this.notLearnedWordsHead.setText(R.string.english_addition_translation);
        this.notLearnedWordsHead.setText(R.string.not_learned_words);

        this.answersHead.setText(R.string.english_tags);
        this.answersHead.setText(R.string.total_number_of_answers);

        this.correctAnswersHead.setText(R.string.english_set_of_words);
        this.correctAnswersHead.setText(R.string.number_of_correct_answers);

        this.averageAnswersHead.setText(R.string.english_export);
        this.averageAnswersHead.setText(R.string.the_average_number_of_answers_per_day);

        this.headText.setText(R.string.english_import);
        this.headText.setText(R.string.statistics);

        // The underline spans the whole delete text, so it reads as a link.
        CharSequence deleteStatistickTextValue = this.getResources().getText(R.string.delete_stats_and_reset_rate);
        SpannableString spanString = new SpannableString(deleteStatistickTextValue);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        this.deleteStatsText.setText(spanString);

        closeRowLiearLayout.setOnClickListener(new StatisticsClickListener(this, 1));

        // Loaded only while the field is null, so an existing list is reused rather than queried
        // again.
        if (this.dictionaries == null) {
            DictionaryDao dc = this.getHelper().getHashTable();
            this.getAppComponent();
            this.dictionaries = dc.getAll();
        }

        // With no list, or zero or one dictionary, the selector row is hidden and the restored
        // index is not used.
        if (null == this.dictionaries || this.dictionaries.size() < 2) {
            this.dictionaryRow.setVisibility(View.GONE);
        } else {
            // Example: 3 dictionaries give 4 options. Index 0 is all words, dictionary 0 is at
            // index 1 and dictionary 2 is at index 3.
            int size = dictionaries.size() + 1;
            String[] options = new String[size];
            options[0] = this.getResources().getString(R.string.all_words);
            for (int i = 0; i < this.dictionaries.size(); ++i) {
                // size now holds the target position i+1, shifted past the all-words entry.
                size = i + 1;
                AppContext appComponent = this.getAppComponent();
                // Each entry is the localised name from the dictionary's Language.nameRes;
                // getLanguage needs the app context.
                Language language = ((Dictionary) this.dictionaries.get(i)).getLanguage(appComponent);
                int namerResId = language.nameRes;
                String _string = this.getResources().getString(namerResId);
                options[size] = _string;
            }

            AppContext appInstance = this.getAppComponent();
            SpinnerAdapter2 adapter = new SpinnerAdapter2(this, options, appInstance);
            int padding = Dimens.padding;
            // Padding is applied on the left and right only, with Dimens.padding on each side.
            adapter.setPadding(padding, 0, padding, 0);
            adapter.gravity = 8388627;

            this.dictionarySpinner.setAdapter(adapter);

            // The listener gets the same options array, so positions map to dictionaries as shown
            // above.
            this.dictionarySpinner.setOnItemSelectedListener(new OptionSelectListener(1, this, options));

            // Tapping anywhere on the row goes to ButtonActionListener with code 20.
            this.dictionaryRow.setOnClickListener(new ButtonActionListener(20, this));

            // The index is set after the listener is attached, so the restored choice goes through
            // OptionSelectListener like a user pick.
            this.dictionarySpinner.setSelection(dictionariesSpinnerIndex);
        }

        // The heading and dictionary label are 18; every count value and count heading is 15, all
        // through setTextSizeIfPositive.
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.headText, 18);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.totalWordsText, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.learnedWordsText, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.notLearnedWordsText, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.answersText, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.correctAnswersText, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.averageAnswersText, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.countWordsHead, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.learnedWordsHead, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.notLearnedWordsHead, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.answersHead, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.correctAnswersHead, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.averageAnswersHead, 15);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.dictionaryText, 18);
        this.getAppComponent().getAppUtils().setTextSizeIfPositive(this.deleteStatsText, 15);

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

        // Colours are set here rather than in onCreate, so themed colour ids are resolved again
        // each time the screen returns to the foreground.
        this.getAppComponent().getAppUtils();
        AppUtils.isNightModeEnabled(this);
        Window window = getWindow();
        if (window != null) {
            // System UI flags are set first; then the status bar gets the themed white1 colour.
            AppUtils.setSystemUiFlags(window);
            int int1 = R.color.white1;
            window.setStatusBarColor(AppUtils.getThemedColor(
                    this,
                    AppUtils.getThemedColorId(int1)
            ));
        }

        AppUtils.setWhiteBackground(this.backgroundLayout);
        // The spinner popup uses the themed spinner_background id, resolved on each resume.
        this.dictionarySpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        TextView textView = this.dictionaryText;
        int int2 = R.color.color_2;
        Resources resources = this.getResources();
        a_2.u(int2, resources, textView);
        // Count values use color_7 and their headings use color_2 throughout this method; the
        // dictionary label also uses color_2.
        TextView textView2 = this.totalWordsText;
        int int3 = R.color.color_7;
        Resources resources2 = this.getResources();
        a_2.u(int3, resources2, textView2);

        TextView countWordsHead = this.countWordsHead;
        int color2 = R.color.color_2;
        Resources resources3 = this.getResources();
        a_2.u(color2, resources3, countWordsHead);
        RelativeLayout backgroundRow = this.backgroundRow;
        int white1 = R.color.white1;
        Resources resources4 = this.getResources();
        // The background row and the mask overlay use white1 and color_22 through the other two
        // a_2 helpers.
        a_2.t(white1, resources4, backgroundRow);
        LinearLayout maskLaoyout = this.maskLayout;
        int int4 = R.color.color_22;
        Resources maskLayoutResources = this.getResources();
        a_2.s(int4, maskLayoutResources, maskLaoyout);

        // The close icon is reloaded through getDrawableCompat on every resume.
        this.closeIcon.setBackgroundDrawable(this.getAppComponent().getAppUtils().getDrawableCompat(
                this,
                R.drawable.ic_menu_cancel_black_3
        ));
        TextView headText = this.headText;
        int headColor = R.color.color_7;
        Resources headResources = this.getResources();
        a_2.u(headColor, headResources, headText);
        TextView deleteStatsText = this.deleteStatsText;
        // The delete link uses color_9, the only text on this screen with that colour.
        int deleteColor = R.color.color_9;
        Resources deleteResources = this.getResources();
        a_2.u(deleteColor, deleteResources, deleteStatsText);

        // The local named totalWordsText holds learnedWordsText; it gets color_7 like the other
        // value fields.
        TextView totalWordsText = this.learnedWordsText;
        int totalColor = R.color.color_7;
        Resources totalResourses = this.getResources();
        a_2.u(totalColor, totalResourses, totalWordsText);
        TextView learnedWordsHead = this.learnedWordsHead;
        int learnedWordsColor = R.color.color_2;
        Resources learnedResourses = this.getResources();
        a_2.u(learnedWordsColor, learnedResourses, learnedWordsHead);
        TextView notLearnedWordsText = this.notLearnedWordsText;
        int notLearnedWordsColor = R.color.color_7;
        Resources notLearnedWordsResources = this.getResources();
        a_2.u(notLearnedWordsColor, notLearnedWordsResources, notLearnedWordsText);
        TextView notLearnedWordsHead = this.notLearnedWordsHead;
        int notLearnedWordsHeadColor = R.color.color_2;
        Resources notLearnedWordsHeadResources = this.getResources();
        a_2.u(notLearnedWordsHeadColor, notLearnedWordsHeadResources, notLearnedWordsHead);
        TextView answersText = this.answersText;
        int answersTextColor = R.color.color_7;
        Resources answersTextResources = this.getResources();
        a_2.u(answersTextColor, answersTextResources, answersText);
        TextView answersHead = this.answersHead;
        int answersHeadColor = R.color.color_2;
        Resources answersHeadResources = this.getResources();
        a_2.u(answersHeadColor, answersHeadResources, answersHead);
        TextView correctAnswersText = this.correctAnswersText;
        int correctAnswersTextColor = R.color.color_7;
        Resources correctAnswersTextResources = this.getResources();
        a_2.u(correctAnswersTextColor, correctAnswersTextResources, correctAnswersText);
        TextView correctAnswersHead = this.correctAnswersHead;
        int correctAnswersHeadColor = R.color.color_2;
        Resources correctAnswersHeadResources = this.getResources();
        a_2.u(correctAnswersHeadColor, correctAnswersHeadResources, correctAnswersHead);
        TextView averageAnswersText = this.averageAnswersText;
        int averageAnswersTextColor = R.color.color_7;
        Resources averageAnswersTextResources = this.getResources();
        a_2.u(averageAnswersTextColor, averageAnswersTextResources, averageAnswersText);
        TextView averageAnswersHead = this.averageAnswersHead;
        int averageAnswersHeadColor = R.color.color_2;
        Resources averageAnswersHeadResources = this.getResources();
        // This heading's colour is read straight from Resources.getColor with the themed id,
        // rather than through a_2.u as used above.
        int valueOfColor = averageAnswersHeadResources.getColor(AppUtils.getThemedColorId(averageAnswersHeadColor));
        averageAnswersHead.setTextColor(valueOfColor);
        // Each of the six count cards and its row get their backgrounds from
        // applyLayoutBackgrounds, in the same order as the fields.
        AppUtils wordsStyle = this.getAppComponent().getAppUtils();
        LinearLayout wordsCard = this.wordsCard;
        RelativeLayout wordsRow = this.wordsRow;
        wordsStyle.applyLayoutBackgrounds(this, wordsCard, wordsRow);

        AppUtils learnedWordsStyle = this.getAppComponent().getAppUtils();

        LinearLayout learnedWordsCard = this.learnedWordsCard;
        RelativeLayout learnedWordsRow = this.learnedWordsRow;
        learnedWordsStyle.applyLayoutBackgrounds(this, learnedWordsCard, learnedWordsRow);

        AppUtils notLearnedWordsStyle = this.getAppComponent().getAppUtils();

        LinearLayout notLearnedCard = this.notLearnedCard;
        RelativeLayout notLearnedRow = this.notLearnedRow;

        notLearnedWordsStyle.applyLayoutBackgrounds(this, notLearnedCard, notLearnedRow);

        AppUtils answersStyle = this.getAppComponent().getAppUtils();

        LinearLayout answersCard = this.answersCard;
        RelativeLayout answersRow = this.answersRow;
        answersStyle.applyLayoutBackgrounds(this, answersCard, answersRow);

        AppUtils correctAnswersStyle = this.getAppComponent().getAppUtils();

        LinearLayout correctAnswersCard = this.correctAnswersCard;
        RelativeLayout correctAnswersRow = this.correctAnswersRow;
        correctAnswersStyle.applyLayoutBackgrounds(this, correctAnswersCard, correctAnswersRow);

        AppUtils averageAnswersStyle = this.getAppComponent().getAppUtils();
        LinearLayout averageAnswersCard = this.averageAnswersCard;
        RelativeLayout averageAnswersRow = this.averageAnswersRow;

        averageAnswersStyle.applyLayoutBackgrounds(this, averageAnswersCard, averageAnswersRow);

        // DispatchTask with code 26 runs on the main thread 250 ms after resume; a new one is
        // posted on every resume.
        Handler handler = new Handler();
        DispatchTask dispatchTask = new DispatchTask(26, this);
        handler.postDelayed(dispatchTask, 250);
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
