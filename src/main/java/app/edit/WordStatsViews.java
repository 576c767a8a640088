/*
 * Groups the widgets of a word statistics screen and fills the level label and score texts from
 * one Difficulty. bindStats maps the level to a label string and writes each rate value through
 * AppUtils.formatPercent. Every view it touches must already be assigned, or the call fails.
 */
package app.edit;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.dialogs.AppContext;
import app.util.AppUtils;

import com.torrefen.R;

import app.model.Difficulty;

public final class WordStatsViews {
    public TextView accuracyView;
    public TextView bestScoreView;
    public TextView bestStreakView;
    public LinearLayout containersHeader;
    public TextView correctView;
    public TextView easyCountView;
    public TextView easyRatioView;
    public TextView extraAView;
    public TextView extraBView;
    public TextView footerLabelView;
    public TextView footerNoteView;
    public TextView footerValueView;
    public TextView hardCountView;
    public TextView hardPercentView;
    public TextView hardRatioView;
    public TextView hardTotalView;
    public TextView hintView;
    public TextView levelLabel;
    public Spinner levelSpinner;
    public TextView mediumCountView;
    public TextView mediumRatioView;
    public TextView progressView;
    public RelativeLayout rootLayout;
    public TextView streakView;
    public TextView summaryView;
    public TextView tipView;
    public TextView titleView;
    public TextView totalView;
    public TextView wordCountLabel;
    public TextView wordsView;
    public TextView wrongView;
    public LinearLayout statsContainer;
    public TextView exercisesTitleView;
    public TextView searchTranslationsView;
    public TextView searchWordsView;
    public TextView footerView;

    /**
     * Writes only to levelLabel and the score, count, ratio, streak and extra text views. Every
     * other field, including the layouts, spinner, footer, hint, tip, title, search, accuracy,
     * progress and summary views, is left unchanged.
     */
    public final void bindStats(Context ctx, Difficulty stats, AppContext settings) {
        int resId;
        Resources resources = ctx.getResources();
        int level = stats.level;
        // hardScore, mediumScore and easyWords all read rate3. As a result, the easy and medium
        // count and ratio views and the hard count and total views all show the same number.
        int hardScore = stats.rate3;
        int mediumScore = stats.rate3;
        int easyWords = stats.rate3;
        // rate4Right feeds correctView and totalView, and rate4Wrong feeds bestScoreView and
        // wrongView. rate8Right and rate8Wrong each feed two views further down.
        int extraWords = stats.rate4Right;
        int attempts = stats.rate4Wrong;
        // Levels 0 to 4 map to very easy through very hard. Any other value, such as 7 or -1,
        // falls back to the medium label that level 2 also uses.
        if (level == 0) {
            resId = R.string.very_easy;
        } else if (level == 1) {
            resId = R.string.easy;
        } else if (level == 2) {
            resId = R.string.medium;
        } else if (level == 3) {
            resId = R.string.hard;
        } else if (level == 4) {
            resId = R.string.very_hard;
        } else {
            resId = R.string.medium;
        }
        this.levelLabel.setText(resources.getString(resId));
        AppUtils appUtils = settings.getAppUtils();
        this.bestScoreView.setText(AppUtils.formatPercent(Integer.valueOf(attempts)));
        this.correctView.setText(AppUtils.formatPercent(Integer.valueOf(extraWords)));
        this.wrongView.setText(AppUtils.formatPercent(Integer.valueOf(attempts)));
        this.totalView.setText(AppUtils.formatPercent(Integer.valueOf(extraWords)));
        this.streakView.setText(AppUtils.formatPercent(Integer.valueOf(stats.rate8Right)));
        this.bestStreakView.setText(AppUtils.formatPercent(Integer.valueOf(stats.rate8Wrong)));
        this.easyCountView.setText(AppUtils.formatPercent(Integer.valueOf(easyWords)));
        this.mediumCountView.setText(AppUtils.formatPercent(Integer.valueOf(mediumScore)));
        this.easyRatioView.setText(AppUtils.formatPercent(Integer.valueOf(easyWords)));
        this.mediumRatioView.setText(AppUtils.formatPercent(Integer.valueOf(mediumScore)));
        this.extraAView.setText(AppUtils.formatPercent(Integer.valueOf(stats.rate8Right)));
        this.extraBView.setText(AppUtils.formatPercent(Integer.valueOf(stats.rate8Wrong)));
        this.hardCountView.setText(AppUtils.formatPercent(Integer.valueOf(hardScore)));
        // The hard ratio and percent views get a literal dash instead of a formatted number.
        this.hardRatioView.setText("-");
        this.hardTotalView.setText(AppUtils.formatPercent(Integer.valueOf(hardScore)));
        this.hardPercentView.setText("-");
    }
}
