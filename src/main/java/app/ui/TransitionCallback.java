/*
 * Reacts to pager events by updating the header, icons and panels of the activity it serves,
 * choosing the behaviour from the integer kind given at construction. Each branch casts the stored
 * activity to one concrete activity class, so kind and activity must match or the cast throws
 * ClassCastException when that branch first runs. onPageScrolled acts for kinds 3 and 4,
 * onPageStateChanged acts for 0, 1, 2 and every value other than 3 and 4, and onPageSelected
 * changes nothing. Both fields are final, so one instance keeps the same behaviour for its whole
 * life.
 */
package app.ui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Word;
import app.pager.PageStateListener;
import app.ui.handlers.CardPageView;
import app.ui.handlers.ReadingStatsPanel;
import app.ui.handlers.TrainPageAdapter;
import app.util.AppUtils;
import com.torrefen.ATrain5_1;
import com.torrefen.ATrainSelect;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.R;
import com.torrefen.property.AProperty;
import com.torrefen.sharedPackage.AWordPackageUsers;

/** Page listener whose behaviour depends on the kind of activity it was created for. */
public final class TransitionCallback implements PageStateListener {
    /**
     * Selects the branch in each callback: 0 expects AProperty, 1 AWordPackageUsers, 2 ATrain5_1,
     * 3 ATrainSelect and 4 AWordEdit, while any other value makes onPageStateChanged treat the
     * activity as AWordPackage.
     */
    public final int kind;
    /**
     * Activity whose public views and fields the callbacks change directly; each branch casts it
     * without an instanceof check first.
     */
    public final Activity activity;

    /**
     * Nothing is validated here: a kind that does not match the activity's class only fails later,
     * at the first callback whose branch casts it.
     */
    public TransitionCallback(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    private void onPageTitleTick(int position) {

    }

    private void onPageMenuTick(int position) {

    }

    private void onPageBackTick(int position) {

    }

    private void onPageSearchTick(int position) {

    }

    private void onPageSortTick(int position) {

    }

    private void onPageFilterTick(int position) {

    }

    private void onPageScrollTick(int position, float positionOffset) {

    }

    private void onPageSlideTick(int position, float positionOffset) {
    }

    private void onPageFadeTick(int position, float positionOffset) {
    }

    private void onPageZoomTick(int position, float positionOffset) {
    }

    private void onPageResetTick(int position) {

    }

    private void onPageCloseTick(int position) {

    }

    /**
     * Only kinds 3 and 4 act on scroll, and both look at position alone and ignore positionOffset,
     * so the same work runs again on every call for that position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset) {

        if (kind == 3) {

            // The back-arrow icon is applied first as the default and then overwritten on page 0,
            // so every page other than 0 ends with the arrow.
            int style = AppUtils.getRtlDrawableId(R.drawable.arrow_to_left);
            ATrainSelect ref = (ATrainSelect) activity;
            ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref, style));
            // Positions other than 0 and 1 keep the arrow but leave the title and the filter row
            // as they were.
            if (position == 0) {

                // Page 0 replaces the arrow with the cancel icon, shows the training title and
                // makes the filter row visible.
                ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref, R.drawable.ic_menu_cancel_black_2));

                ref.headView.setText(R.string.training);

                ref.filterLayout.setVisibility(View.VISIBLE);

            } else if (position == 1) {

                // Page 1 shows the selection title and removes the filter row from layout with
                // GONE, so it takes no space.
                ref.headView.setText(R.string.selection_of_words);

                ref.filterLayout.setVisibility(View.GONE);

            }

        } else if (kind == 4) {

            // Only page 1 of the editing activity has work here; every other position does
            // nothing.
            if (position == 1) {
                AWordEdit ref = (AWordEdit) activity;
                Word c_word = ref.currentWord;
                // A bound panel is only refreshed with the current word, learned flag and helpers,
                // passing false as the last argument, whereas the full build below binds with
                // true.
                if (ref.getActionHelper().isBound()) {
                    ref.getActionHelper().bind(ref, c_word, ref.isLearned(), ref.getDataHelper(), ref.getAppHelper(), false);
                } else {
                    ReadingStatsPanel holder = ref.getActionHelper();
                    boolean isShowedInfo = ref.isLearned();
                    int[] stats = ref.wordProgress;
                    boolean[] levels = ref.activeFlag;
                    DatabaseManager db = ref.getDataHelper();
                    AppContext di = ref.getAppHelper();
                    // The progress arrays are assigned by reference, ahead of the bind call at the
                    // end of this branch.
                    holder.defaultScore = stats;
                    holder.flags = levels;
                    LayoutInflater li = ref.getLayoutInflater();
                    // Inflated with no parent, so the root's own layout parameters are not
                    // applied; the MATCH_PARENT width and height passed to addView at the end
                    // decide its size.
                    View infoView = li.inflate(R.layout.word_edit_info, null, false);
                    holder.percentBadge = (TextView) infoView.findViewById(R.id.wei_tv_progress);
                    holder.resetLink = (TextView) infoView.findViewById(R.id.wei_tv_progress_clean);
                    holder.chartLayout = (RelativeLayout) infoView.findViewById(R.id.wei_rl_progress_clean);
                    holder.levelBadge = (TextView) infoView.findViewById(R.id.wei_tv_level_knowledge);
                    holder.levelText = (TextView) infoView.findViewById(R.id.wei_tv_level_knowledge_head);
                    holder.infoText = (TextView) infoView.findViewById(R.id.wei_tv_level_knowledge_info);
                    // The exercise header views stay local: they are only labelled, sized and
                    // coloured in this method, while the score views are kept on the holder.
                    TextView wei_tv_exercises_info_head = (TextView) infoView.findViewById(R.id.wei_tv_exercises_info_head);
                    TextView wei_tv_exercises_info_train1_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train1_head);
                    holder.pointsText = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train1_correct);
                    holder.speakingScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train1_wrong);
                    TextView wei_tv_exercises_info_train2_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train2_head);
                    holder.readingScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train2_correct);
                    holder.listeningScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train2_wrong);
                    TextView wei_tv_exercises_info_train3_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train3_head);
                    holder.writingScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train3_correct);
                    holder.grammarScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train3_wrong);
                    TextView wei_tv_exercises_info_train4_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train4_head);
                    holder.phraseScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train4_correct);
                    holder.sentenceScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train4_wrong);
                    TextView wei_tv_exercises_info_train5_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train5_head);
                    holder.vocabScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train5_correct);
                    holder.idiomScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train5_wrong);
                    TextView wei_tv_exercises_info_train6_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train6_head);
                    holder.readScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train6_correct);
                    holder.listenScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train6_wrong);
                    TextView wei_tv_exercises_info_train7_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train7_head);
                    holder.speakScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train7_correct);
                    holder.writeScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train7_wrong);
                    TextView wei_tv_exercises_info_train8_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train8_head);
                    holder.wordScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train8_correct);
                    holder.spellScore = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_train8_wrong);
                    TextView wei_tv_exercises_info_total_head = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_total_head);
                    holder.firstHalfTotal = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_total_correct);
                    holder.secondHalfTotal = (TextView) infoView.findViewById(R.id.wei_ll_exercises_info_total_wrong);
                    holder.chartScroll = (HorizontalScrollView) infoView.findViewById(R.id.wei_hsv_chart);
                    holder.lineRow = (LinearLayout) infoView.findViewById(R.id.wei_ll_score_line);
                    holder.pointsRow = (LinearLayout) infoView.findViewById(R.id.wei_ll_score_1);
                    holder.levelRow = (LinearLayout) infoView.findViewById(R.id.wei_ll_score_2);
                    holder.buttonRow = (LinearLayout) infoView.findViewById(R.id.wei_ll_score_3);
                    holder.bottomRow = (LinearLayout) infoView.findViewById(R.id.wei_ll_score_my);
                    holder.closedText = (TextView) infoView.findViewById(R.id.wei_tv_score_1);
                    holder.captionText = (TextView) infoView.findViewById(R.id.wei_tv_score_2);
                    holder.hintText = (TextView) infoView.findViewById(R.id.wei_tv_score_3);
                    holder.headerText = (TextView) infoView.findViewById(R.id.wei_tv_score_my);
                    holder.chartHost = (LinearLayout) infoView.findViewById(R.id.wei_ll_score_progress);
                    holder.helpButton = (TextView) infoView.findViewById(R.id.wei_tv_delete_stats);
                    holder.levelText.setText(ref.getResources().getText(R.string.word_level_knowledge));
                    wei_tv_exercises_info_head.setText(ref.getResources().getText(R.string.training_amount));
                    //headers training
                    wei_tv_exercises_info_train1_head.setText(di.getAppUtils().formatInteger(1) + ": " + ref.getResources().getText(R.string.search_in_translations));
                    // Each header is the number from formatInteger, then ": " and the exercise
                    // name, e.g. formatInteger(2) followed by ": " and the search_in_words text.
                    wei_tv_exercises_info_train2_head.setText(di.getAppUtils().formatInteger(2) + ": " + ref.getResources().getText(R.string.search_in_words));
                    wei_tv_exercises_info_train3_head.setText(di.getAppUtils().formatInteger(3) + ": " + ref.getResources().getText(R.string.match_words_and_translations));
                    wei_tv_exercises_info_train4_head.setText(di.getAppUtils().formatInteger(4) + ": " + ref.getResources().getText(R.string.write_word_by_translation));
                    wei_tv_exercises_info_train5_head.setText(di.getAppUtils().formatInteger(5) + ": " + ref.getResources().getText(R.string.write_translation_by_word));
                    // The shown numbers follow this label order, not the view ids: the train8
                    // header shows 6, the train6 header shows 7 and the train7 header shows 8.
                    wei_tv_exercises_info_train8_head.setText(di.getAppUtils().formatInteger(6) + ": " + ref.getResources().getText(R.string.writing_words_in_examples));
                    wei_tv_exercises_info_train6_head.setText(di.getAppUtils().formatInteger(7) + ": " + ref.getResources().getText(R.string.sound_word_translate));
                    wei_tv_exercises_info_train7_head.setText(di.getAppUtils().formatInteger(8) + ": " + ref.getResources().getText(R.string.sound_translate_word));
                    wei_tv_exercises_info_total_head.setText(ref.getResources().getText(R.string.total));

                    // The delete-stats label is underlined over its whole text, from index 0 to
                    // content.length(), with a flags value of 0.
                    SpannableString content = new SpannableString(ref.getResources().getText(R.string.delete_stats_for_the_word));
                    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                    holder.helpButton.setText(content);


                    // Every text view of the panel is given 15 as the size argument, some directly
                    // through setTextSizeIfPositive and the rest through nested a_2.k calls, where
                    // each call's result is the first argument of the next and the last result
                    // receives setTextSizeIfPositive.
                    di.getAppUtils().setTextSizeIfPositive(holder.percentBadge, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(org.apache.xmlbeans.impl.values.a_2.k(org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.resetLink, 15, di), holder.levelBadge, 15, di), holder.levelText, 15, di).setTextSizeIfPositive(holder.infoText, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_head, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train1_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.pointsText, 15, di).setTextSizeIfPositive(holder.speakingScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train2_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.readingScore, 15, di).setTextSizeIfPositive(holder.listeningScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train3_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.writingScore, 15, di).setTextSizeIfPositive(holder.grammarScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train4_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.phraseScore, 15, di).setTextSizeIfPositive(holder.sentenceScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train5_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.vocabScore, 15, di).setTextSizeIfPositive(holder.idiomScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train6_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.readScore, 15, di).setTextSizeIfPositive(holder.listenScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train7_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.speakScore, 15, di).setTextSizeIfPositive(holder.writeScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_train8_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.wordScore, 15, di).setTextSizeIfPositive(holder.spellScore, 15);
                    di.getAppUtils().setTextSizeIfPositive(wei_tv_exercises_info_total_head, 15);
                    org.apache.xmlbeans.impl.values.a_2.k(org.apache.xmlbeans.impl.values.a_2.k(org.apache.xmlbeans.impl.values.a_2.k(org.apache.xmlbeans.impl.values.a_2.k(org.apache.xmlbeans.impl.values.a_2.k(org.apache.xmlbeans.impl.values.a_2.k(di.getAppUtils(), holder.firstHalfTotal, 15, di), holder.secondHalfTotal, 15, di), holder.closedText, 15, di), holder.captionText, 15, di), holder.hintText, 15, di), holder.headerText, 15, di).setTextSizeIfPositive(holder.helpButton, 15);

                    // The word's level is updated through the meta table before any colour is set
                    // and before the panel is bound.
                    db.getMetaTable().updateLevel(c_word, di);
                    // Colour ids reach the views either through a_2.u or through getThemedColorId
                    // and setTextColor: color_1 for the level badge and exercises heading,
                    // color_11 for the score heading, color_9 for the delete-stats label and
                    // color_2 for the other coloured views; the percent badge and reset link get
                    // no colour here.
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, ref.getResources(), holder.levelBadge);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.levelText);
                    holder.infoText.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_total_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.firstHalfTotal);
                    holder.secondHalfTotal.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train1_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.pointsText);
                    holder.speakingScore.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train2_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.readingScore);
                    holder.listeningScore.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train3_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.writingScore);
                    holder.grammarScore.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train4_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.phraseScore);
                    holder.sentenceScore.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train5_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.vocabScore);
                    holder.idiomScore.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train6_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.readScore);
                    holder.listenScore.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train7_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.speakScore);
                    holder.writeScore.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));

                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), wei_tv_exercises_info_train8_head);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.wordScore);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.spellScore);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.closedText);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.captionText);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, ref.getResources(), holder.hintText);
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_11, ref.getResources(), holder.headerText);
                    holder.helpButton.setTextColor(ref.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9)));
                    org.apache.xmlbeans.impl.values.a_2.u(R.color.color_1, ref.getResources(), wei_tv_exercises_info_head);
                    // Bound with true on this first build, before the view is attached, so the
                    // panel is filled by the time it joins infoMainLayout.
                    holder.bind(ref, c_word, isShowedInfo, db, di, true);
                    // Only this unbound path adds a view; the bound path above attaches nothing,
                    // so each build adds exactly one info view.
                    ref.infoMainLayout.addView(infoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }

            }

        }


    }

    /**
     * Kinds 0, 1 and the default branch reset the close icon to the back arrow before looking at
     * position, so only page 0 ends with the cancel icon; kind 2 syncs the training pager, and
     * kinds 3 and 4 do nothing here.
     */
    @Override
    public void onPageStateChanged(int position) {
        switch (kind) {
        case 0: {
            int style = AppUtils.getRtlDrawableId(R.drawable.arrow_to_left);
            // The folder icon is reset and the folder row hidden on every call; only the mode-7
            // case on page 1 shows it again.
            int style_folder = AppUtils.getRtlDrawableId(R.drawable.folder);
            AProperty ref = (AProperty) activity;
            ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref,style));
            ref.folderIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref,style_folder));
            ref.folderLayout.setVisibility(View.GONE);

            if (position == 0) {
                ref.headerText.setText(ref.getString(R.string.settings));
                // Page 0 swaps the arrow set above for the cancel icon and shows the settings
                // title.
                ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref,R.drawable.ic_menu_cancel_black_2));
            }
            else if (position == 1) {
                // Modes 20 and 21 both end as 20: e.g. with currentMode 21 on page 1, the title
                // becomes user_databases, the mode becomes 20 and the title checks below are
                // skipped.
                if (ref.currentMode == 21 || ref.currentMode == 20) {
                    ref.headerText.setText(ref.getString(R.string.user_databases));
                    ref.currentMode = 20;
                }
                else if (ref.headerText.getText().equals(ref.getResources().getString(R.string.import_from_xls_file)) || ref.headerText.getText().equals(ref.getResources().getString(R.string.export_to_xls_file))) {
                    ref.headerText.setText(ref.getString(R.string.export_and_import_of_the_words));
                }
                else if (ref.headerText.getText().equals(ref.getResources().getString(R.string.notification))) {
                    ref.headerText.setText(ref.getString(R.string.notifications));
                }
                else if (ref.currentMode == 7) {
                    // Reached only when no title check matched; any other title with a mode other
                    // than 7 leaves page 1 unchanged apart from the icons.
                    ref.folderLayout.setVisibility(View.VISIBLE);
                }
            }
            else if (position == 2) {
                // On page 2 only a select_a_file title changes, back to import_from_xls_file; any
                // other title stays.
                if (ref.headerText.getText().equals(ref.getResources().getString(R.string.select_a_file))) {
                    ref.headerText.setText(ref.getString(R.string.import_from_xls_file));
                }
            }
            break;
        }

        case 1: {
            int style = AppUtils.getRtlDrawableId(R.drawable.arrow_to_left);
            AWordPackageUsers ref = (AWordPackageUsers) activity;
            ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref,style));
            // Only page 0 has work: it hides the action menu, shows the cancel icon and sets the
            // title when headText is not null; other pages keep just the arrow.
            if (position == 0) {
                ref.setActionMenuVisible(false);
                ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref,R.drawable.ic_menu_cancel_black_2));
                if (ref.headText != null) {
                    ref.headText.setText(ref.getString(R.string.users_word_sets));
                }
            }
            break;
        }

        case 2: {
            // The current fragment is read before setCurrentPage so that the previous one can be
            // passed to it alongside the new position.
            ATrain5_1 ref = (ATrain5_1) activity;
            int noExtra = ATrain5_1.NO_EXTRA;
            CardPageView oldFragment = ref.getCurrentFragment();
            ref.setCurrentPage(position, oldFragment);

            // With no previous fragment, the adapter is checked in order; short-circuit evaluation
            // keeps getCount and instantiateItem from running on a null adapter or an out-of-range
            // position, e.g. position 5 with 5 items stops before instantiateItem.
            if (oldFragment == null) {
                TrainPageAdapter adapter = (TrainPageAdapter) ref.pager.mAdapter;
                if (adapter == null || position < 0 || position >= adapter.getCount() || adapter.instantiateItem(ref.pager, position) == null) {
                    // A failed check breaks out of the whole switch case, so the neighbour update
                    // below is skipped too.
                    break;
                }
                // Reached only when the adapter exists, position lies in 0 to count minus 1 and
                // instantiateItem gives a non-null item; the neighbour update still follows.
                adapter.notifyDataSetChanged();
            }

            // Neighbours come from pager.mCurItem, not from position: with mCurItem 3, pages 2 and
            // 4 get showAnswerHint and then scrollToExamples, and any neighbour returned as null
            // is skipped.
            CardPageView fragmentBefore = ref.getFragmentAt(ref.pager.mCurItem - 1);
            CardPageView fragmentAfter = ref.getFragmentAt(ref.pager.mCurItem + 1);
            if (fragmentBefore != null) {
                fragmentBefore.showAnswerHint();
                fragmentBefore.scrollToExamples();
            }
            if (fragmentAfter != null) {
                fragmentAfter.showAnswerHint();
                fragmentAfter.scrollToExamples();
            }
            break;
        }

        // Kinds 3 and 4 do their page work in onPageScrolled, so nothing happens for them here.
        case 3:
        case 4:
            break;

        // Every kind outside 0 to 4, e.g. 5 or -1, lands here and casts the activity to
        // AWordPackage.
        default: {
            int style = AppUtils.getRtlDrawableId(R.drawable.arrow_to_left);
            AWordPackage ref = (AWordPackage) activity;
            ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref,style));
            // Returning to page 0 drops the list state: the load-more row, every item view and
            // the selection are cleared.
            if (position == 0) {
                ref.closeIconLayout.setBackgroundDrawable(AppUtils.getDrawableCompat(ref,R.drawable.ic_menu_cancel_black_2));
                // tvTitle, detailScrollView and itemsContainer may each be null, and each is checked
                // separately before use.
                if (ref.headText != null) {
                    ref.headText.setText(ref.getString(R.string.sets_of_words));
                }
                if (ref.detailScrollView != null) {
                    ref.detailScrollView.addButtonView = null;
                }
                if (ref.wordsLayout != null) {
                    ref.wordsLayout.removeAllViews();
                }
                ref.selectedItem = null;
            }
            break;
        }
        }
    }


    /**
     * All five listed kinds break at once and there is no default, so this callback does nothing
     * for any kind.
     */
    @Override
    public void onPageSelected(int position) {
        switch (kind) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            break;
        }
    }
}
