/*
 * Builds and fills one list row for a word. A row type picks either a single centered action label
 * or a full entry with an optional image card, a title with transcription, a translation subtitle,
 * a tag line and a score circle. The constructor creates the whole view tree once and keeps the
 * children in public fields. bind then rewrites text, colors, visibility and listeners from a
 * Word, so each value it sets per word is reset on every call. showCheckBox and setChecked switch
 * the end of the row between the score circle and a checkbox, either at once or through a 400 ms
 * animation.
 */
package app.items;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cardview.BlankCardView;
import app.clicks.ClickCallback;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.ui.MultiActionClickListener;
import app.ui.handlers.Dimens;
import app.util.AnimatorEndListener;
import app.util.AppUtils;
import app.model.CardImageSource;
import app.model.Word;

import com.torrefen.R;

import java.util.ArrayList;

/**
 * Row whose children are built once in the constructor and refilled by bind; the children are
 * public fields, so they can be reached from outside this class.
 */
public final class WordSetRowView extends LinearLayout {
    public final Context context;
    public RelativeLayout rootLayout;
    public LinearLayout textColumn;
    public ImageView icon;
    public RelativeLayout scoreContainer;
    public BlankCardView cardView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;
    public TextView addWordView;
    public TextView scoreView;
    /**
     * Row type from the last bind: 0, 2, 3 and 4 show only addWordView, and any other value shows
     * the full word layout.
     */
    public int rowType;
    public LinearLayout checkContainer;
    public View mainView, overlayView;
    public LinearLayout checkBox;
    /**
     * Last state passed to setChecked; bind sets it from its checked argument after the checkbox
     * mode has been applied.
     */
    public boolean checked;
    /**
     * Word shown by the last bind; it stays null until bind runs with a non-null AppContext.
     */
    public Word item;

    /**
     * With a null AppContext the constructor stops after setting the minimum height, so every
     * child field stays null; bind also returns early in that case.
     */
    public WordSetRowView(Activity activity, AppContext appContext) {
        super(activity);
        this.context = activity;
        setMinimumHeight(Dimens.rowHeight);
        if (appContext == null) return;
        // With images on, rootLayout gets padding plus extraPadding at top and bottom, which
        // doubles its vertical padding so the row is tall enough for the image card.
        var extraPadding = Dimens.showImages ? Dimens.padding : 0;
        rootLayout = new RelativeLayout(activity);
        // The bottom padding of the outer layout lets a strip of the outer background color, set
        // in bind, show below rootLayout as a divider between rows.
        setPaddingRelative(0, 0, 0, Dimens.smallPadding);
        rootLayout.setPaddingRelative(Dimens.iconPadding, extraPadding + Dimens.padding, 0, extraPadding + Dimens.padding);

        // The image card stacks three layers: a gray background, the default placeholder centered
        // at iconSize, and backgroundLayout on top, which bind fills with the word's thumbnail and
        // image.
        if (Dimens.showImages) {
            this.cardView = new BlankCardView(activity);
            var imageFrame = new RelativeLayout(activity);
            imageFrame.setGravity(Gravity.CENTER);
            var grayBackground = new LinearLayout(activity);
            grayBackground.setOrientation(LinearLayout.VERTICAL);
            grayBackground.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_gray_5));
            grayBackground.setGravity(Gravity.CENTER);
            var defaultImage = new LinearLayout(activity);
            // contentLayout is the placeholder that bind shows when the word has no image data and
            // hides when it does.
            cardView.contentLayout = defaultImage;
            defaultImage.setOrientation(LinearLayout.VERTICAL);
            defaultImage.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.ic_image_default));
            cardView.backgroundLayout = new LinearLayout(activity);
            cardView.backgroundLayout.setOrientation(LinearLayout.VERTICAL);
            cardView.backgroundLayout.setBackgroundResource(R.drawable.s_white);
            // The image layer stays hidden until bind finds image data.
            cardView.backgroundLayout.setVisibility(View.GONE);
            cardView.addView(grayBackground, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            cardView.addView(imageFrame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageFrame.addView(defaultImage, Dimens.iconSize, Dimens.iconSize);
            imageFrame.addView(cardView.backgroundLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Layout params exist only after addView, so the inset margins are applied after the
            // frame has been added to the card.
            var frameParams = (RelativeLayout.LayoutParams) imageFrame.getLayoutParams();
            appContext.getAppUtils().setMargins(frameParams, Dimens.inset, Dimens.inset, Dimens.inset, Dimens.inset);
            imageFrame.setLayoutParams(frameParams);

            var backgroundParams = (RelativeLayout.LayoutParams) grayBackground.getLayoutParams();
            grayBackground.setLayoutParams(backgroundParams);
            // The card starts hidden; bind makes it visible for word rows.
            this.cardView.setVisibility(View.GONE);
        }
        textColumn = new LinearLayout(activity);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textColumn.setMinimumHeight(Dimens.rowHeight);
        var titleRow = new LinearLayout(activity);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        icon = new ImageView(activity);
        icon.setImageResource(AppUtils.getThemedDrawableId(R.drawable.ic_sound_row_1));
        scoreContainer = new RelativeLayout(activity);
        scoreContainer.setGravity(Gravity.CENTER);
        scoreContainer.setMinimumHeight(Dimens.rowHeight);
        this.titleView = new TextView(activity);
        addWordView = new TextView(activity);
        addWordView.setTextColor(appContext.getAppUtils().getThemedColor(activity, R.color.color_4));
        addWordView.setText(R.string.add_new_word);
        addWordView.setGravity(Gravity.CENTER);
        // Starts INVISIBLE; bind makes it VISIBLE for the single-label row types and INVISIBLE
        // again for word rows.
        addWordView.setVisibility(View.INVISIBLE);
        addWordView.setMinimumHeight(Dimens.rowHeight);
        this.subtitleView = new TextView(activity);
        subtitleView.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        // Subtitle and tag line stay hidden until bind fills them; bind shows the subtitle for
        // every word row and the tag line only when the tags resolve to text.
        subtitleView.setVisibility(GONE);
        this.detailView = new TextView(activity);
        detailView.setTextColor(appContext.getAppUtils().getThemedColor(activity, R.color.color_4));
        detailView.setVisibility(GONE);
        this.scoreView = new TextView(activity);
        scoreView.setGravity(Gravity.CENTER);
        scoreView.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        checkContainer = new LinearLayout(activity);
        checkContainer.setOrientation(LinearLayout.HORIZONTAL);
        checkContainer.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // showCheckBox's guards read this column's alpha and visibility, so these starting values
        // make the checkbox count as hidden.
        checkContainer.setAlpha(0.0f);
        checkContainer.setVisibility(View.INVISIBLE);
        this.checkBox = new LinearLayout(activity);
        checkBox.setOrientation(LinearLayout.HORIZONTAL);
        checkBox.setGravity(8388629);
        checkBox.setBackgroundResource(R.drawable.ic_menu_checkbox);
        titleRow.addView(icon, Dimens.dp60, Dimens.dp40);
        titleRow.addView(titleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(titleRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(subtitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(detailView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // scoreView is a square of iconSize plus scoreExtra inside a rowHeight square container,
        // so the level ring that bind sets as the container background frames the score circle.
        scoreContainer.addView(scoreView, Dimens.iconSize + Dimens.scoreExtra, Dimens.iconSize + Dimens.scoreExtra);
        checkContainer.addView(checkBox, Dimens.checkBoxSize, Dimens.checkBoxSize);
        // The card is added first, so it lies under the text column; the text column takes the
        // full width and depends on its start padding to clear the card.
        if (cardView != null) rootLayout.addView(cardView, Dimens.imageSize, Dimens.imageSize);
        rootLayout.addView(textColumn, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.addView(scoreContainer, Dimens.rowHeight, Dimens.rowHeight);
        rootLayout.addView(addWordView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootLayout.addView(checkContainer, Dimens.checkColumnWidth, -1);
        addView(rootLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        appContext.getAppUtils().setTextSizeIfPositive(titleView, 18);
        appContext.getAppUtils().setTextSizeIfPositive(addWordView, 18);
        appContext.getAppUtils().setTextSizeIfPositive(subtitleView, 15);
        appContext.getAppUtils().setTextSizeIfPositive(scoreView, 15);

            // The end padding of checkColumnWidth keeps title and subtitle from running under the
            // score circle or checkbox at the row end; with images on, the start padding is
            // widened to clear the card.
            textColumn.setPaddingRelative((Dimens.showImages ?
                            Dimens.checkColumnWidth + Dimens.tinyPadding : Dimens.padding),
                    0, Dimens.checkColumnWidth, 0);

        addWordView.setPaddingRelative(Dimens.padding, 0, Dimens.padding, 0);

        // The checkbox column and the score container are both pinned to the vertical center of
        // the row end, so they take the same spot and showCheckBox swaps one for the other.
        var checkParams = (RelativeLayout.LayoutParams) checkContainer.getLayoutParams();
        checkParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        checkParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        checkContainer.setLayoutParams(checkParams);
        checkContainer.setPaddingRelative(0, 0, Dimens.padding, 0);

        icon.setPaddingRelative(0, Dimens.tinyPadding + Dimens.smallPadding,
                Dimens.iconPadding, Dimens.tinyPadding + Dimens.smallPadding);

        var scoreParams = (RelativeLayout.LayoutParams) scoreContainer.getLayoutParams();
        scoreParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        scoreParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        appContext.getAppUtils().setMargins(scoreParams, 0, 0, Dimens.padding, 0);

        scoreContainer.setLayoutParams(scoreParams);
    }

    /**
     * Stores the flag and swaps the checkbox drawable through the theme lookup; the column's
     * visibility is left to showCheckBox.
     */
    public final void setChecked(boolean b, AppContext a) {
        this.checked = b;
        var res = checked ? R.drawable.ic_menu_checkbox_1 :
                R.drawable.ic_menu_checkbox;
        checkBox.setBackgroundResource(a.getAppUtils().getThemedDrawableId(res));
    }

    /**
     * Type picks one of four single-label rows or the full word row; for word rows the title,
     * score, level ring, subtitle, tags, image card, click listeners and checkbox state all come
     * from wordRecord. sets is passed on to tagsToString to name the word's tags, and only type 0
     * uses mask.
     */
    public final void bind(DatabaseManager db, AppContext appContext, Word wordRecord, ArrayList sets, int type,
                     String mask, boolean sortState, boolean checked, boolean withIcon) {
        if (appContext == null) return;
        item = wordRecord;
        rowType = type;
        Context c1 = context;
        // Background colors are reset on every call because a highlighted word overrides
        // rootLayout's color further down, and the row would otherwise keep that color when bound
        // to another word.
        int rowColor = AppUtils.getThemedColorValue(c1, R.color.white2);
        rootLayout.setBackgroundColor(rowColor);
        setBackgroundColor(c1.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));
        addWordView.setTextColor(appContext.getAppUtils().getThemedColor(c1, R.color.color_4));
        scoreView.setTextColor(c1.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        // Reset to 18 because a type 0 row with a mask lowers the size to 16.
        addWordView.setTextSize(18);
        // Types 0, 2, 3 and 4 are single-label action rows
        if (type == 0) {
            // With a mask, the label becomes the add-word text plus a space and the mask,
            // lowercased, and only the trailing mask part is styled. For a 10-character base text
            // and mask "cat" the label is 14 long, and the color, underline and bold italic spans
            // cover 11 to 14.
            if (mask != null && mask.length() > 0) {
                addWordView.setTextSize(16);
                var label = (c1.getString(R.string.add_new_word) + " " + mask).toLowerCase();
                var start = label.length() - mask.length();
                var end = label.length();
                var span = new SpannableString(label);
                span.setSpan(new ForegroundColorSpan(c1.getResources().getColor(AppUtils.getThemedColorId(R.color.link))), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new UnderlineSpan(), start, end, 0);
                span.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, 0);
                addWordView.setText(span);
            } else {
                var label = c1.getString(R.string.add_new_word);
                var span = new SpannableString(label);
                span.setSpan(new ForegroundColorSpan(appContext.getAppUtils().getThemedColor(c1, R.color.color_4)), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                addWordView.setText(span);
            }
            // Single-label rows hide the word parts and return early, so none of the word-specific
            // steps below run for them.
            addWordView.setVisibility(View.VISIBLE);
            textColumn.setVisibility(View.GONE);
            scoreContainer.setVisibility(View.GONE);
            checkContainer.setVisibility(View.GONE);
            return;
        }
        if (type == 3) {
            addWordView.setText(R.string.server_word_sets);
            addWordView.setVisibility(View.VISIBLE);
            textColumn.setVisibility(View.GONE);
            scoreContainer.setVisibility(View.GONE);
            checkContainer.setVisibility(View.GONE);
            return;
        }
        if (type == 4) {
            addWordView.setText(R.string.users_word_sets);
            addWordView.setVisibility(View.VISIBLE);
            textColumn.setVisibility(View.GONE);
            scoreContainer.setVisibility(View.GONE);
            checkContainer.setVisibility(View.GONE);
            return;
        }
        if (type == 2) {
            addWordView.setText(R.string.show_learned_words);
            addWordView.setVisibility(View.VISIBLE);
            textColumn.setVisibility(View.GONE);
            scoreContainer.setVisibility(View.GONE);
            checkContainer.setVisibility(View.GONE);
            return;
        }
        textColumn.setVisibility(View.VISIBLE);
        scoreContainer.setVisibility(View.VISIBLE);
        addWordView.setVisibility(View.INVISIBLE);
        textColumn.setGravity(8388627);
        scoreContainer.setVisibility(View.VISIBLE);
        titleView.setTextColor(c1.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        // The transcription is added in brackets only when Dimens.showExtraWord is on and the
        // trimmed text is not empty. For name "cat" and transcription "kat" the title is "cat
        // [kat]", and the color span runs from 3 to 9, so the space and brackets take the color
        // too.
        String auxWord = null;
        if (Dimens.showExtraWord && item.transcription != null)
            auxWord = item.transcription.trim();
        if (auxWord != null && auxWord.length() > 0) {
            var wordText = item.name != null ? item.name.trim() : "";
            var word = wordText + " [" + auxWord + "]";
            var titleSpan = new SpannableString(word);
            var auxColor = new ForegroundColorSpan(c1.getResources().getColor(AppUtils.getThemedColorId(R.color.color_24)));
            titleSpan.setSpan(auxColor, wordText.length(), titleSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(titleSpan);
        }
        else {
            titleView.setText(item.name);
        }
        double score = item.rate;
        String sc = null;
        // Scores below 100 show a whole percent, cut down by the int cast, so 87.9 shows as 87; at
        // 100 or above the text is cleared and only the full-score drawable is shown.
        if (score < 100) sc = AppUtils.formatPercent((int) score);
        scoreView.setText(sc);
        // The background uses the 5-point band at or below the score: 87.9 picks circle_85, and
        // any score below 5, negatives included, picks circle_0.
        if (score >= 100) scoreView.setBackgroundResource(appContext.getAppUtils().getThemedDrawableId(R.drawable.circle_100));
        else if (score >= 95) scoreView.setBackgroundResource(R.drawable.circle_95);
        else if (score >= 90) scoreView.setBackgroundResource(R.drawable.circle_90);
        else if (score >= 85) {
            scoreView.setBackgroundResource(R.drawable.circle_85);
        } else if (score >= 80) {
            scoreView.setBackgroundResource(R.drawable.circle_80);
        } else if (score >= 75) {
            scoreView.setBackgroundResource(R.drawable.circle_75);
        } else if (score >= 70) {
            scoreView.setBackgroundResource(R.drawable.circle_70);
        } else if (score >= 65) {
            scoreView.setBackgroundResource(R.drawable.circle_65);
        } else if (score >= 60) {
            scoreView.setBackgroundResource(R.drawable.circle_60);
        } else if (score >= 55) {
            scoreView.setBackgroundResource(R.drawable.circle_55);
        } else if (score >= 50) {
            scoreView.setBackgroundResource(R.drawable.circle_50);
        } else if (score >= 45) {
            scoreView.setBackgroundResource(R.drawable.circle_45);
        } else if (score >= 40) {
            scoreView.setBackgroundResource(R.drawable.circle_40);
        } else if (score >= 35) {
            scoreView.setBackgroundResource(R.drawable.circle_35);
        } else if (score >= 30) {
            scoreView.setBackgroundResource(R.drawable.circle_30);
        } else if (score >= 25) {
            scoreView.setBackgroundResource(R.drawable.circle_25);
        } else if (score >= 20) {
            scoreView.setBackgroundResource(R.drawable.circle_20);
        } else if (score >= 15) {
            scoreView.setBackgroundResource(R.drawable.circle_15);
        } else if (score >= 10) {
            scoreView.setBackgroundResource(R.drawable.circle_10);
        } else if (score >= 5) {
            scoreView.setBackgroundResource(R.drawable.circle_5);
        } else scoreView.setBackgroundResource(R.drawable.circle_0);
        // The level sets the ring behind the score: above 2 uses level 3, above 1 uses level 2,
        // above 0 uses level 1, and anything else uses level 0.
        var level = item.getLevelKnow();
        if (level > 2) {
            scoreContainer.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.circle_level_3));
        } else if (level > 1) {
            scoreContainer.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.circle_level_2));
        } else if (level > 0) {
            scoreContainer.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.circle_level_1));
        } else {
            scoreContainer.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.circle_level_0));
        }
        // Each '#' in the translation is shown as a comma separator, so "cat#kitty" becomes "cat,
        // kitty"; a null translation is shown as empty text.
        var text = item.translation != null ? item.translation : "";
        var auxTranslation = "";
        // The extra translation is used only when Dimens.showExtraTranslation is on; otherwise it
        // is null and the plain subtitle branches below run.
        if (Dimens.showExtraTranslation && item.translationAddition != null) auxTranslation = item.translationAddition.trim();
        else auxTranslation = null;
        text = text.replaceAll("#", ", ");
        // The extra translation is joined after a comma and colored. The span is measured from the
        // end of the builder, so the two leading spaces that buildSubtitle adds for the icon don't
        // shift it. For "cat" and "kitty" the builder ends in "cat, kitty", and the span covers
        // the last 5 characters.
        if (auxTranslation != null && auxTranslation.length() > 0) {
            var auxText = auxTranslation.replaceAll("#", ", ");
            var sb = buildSubtitle(withIcon, text + ", " + auxText, appContext);
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_24))),
                    sb.length() - auxText.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            subtitleView.setText(sb);
        }
        else if (withIcon) subtitleView.setText(buildSubtitle(true, text, appContext), TextView.BufferType.SPANNABLE);
        else subtitleView.setText(text);
        subtitleView.setVisibility(View.VISIBLE);
        // The tag line is hidden when tagsToString returns null for this word's tag ids.
        var title = appContext.getStudyHelper().tagsToString(wordRecord.getTagIds(), sets);
        if (title == null) detailView.setVisibility(GONE);
        else {
            detailView.setText(title);
            detailView.setVisibility(View.VISIBLE);
        }
        // A highlighted word replaces the row color set at the top of bind.
        if (item.highlighted) {
            rootLayout.setBackgroundColor(c1.getResources().getColor(AppUtils.getThemedColorId(R.color.color_19)));
        }
        // Only the first stream entry for the word id feeds the card; a null or empty list leaves
        // img null and keeps the placeholder shown.
        var list = db.getStreamTable().getByWordId(item.id);
        CardImageSource img = list != null && !list.isEmpty() ? (CardImageSource) list.get(0) : null;
        if (cardView != null) {
            var needMask1 = img != null ? img.getImage(appContext) : null;
            var needMask2 = img != null ? img.getThumb(appContext) : null;
            View fg = cardView.contentLayout;
            ViewGroup bg = cardView.backgroundLayout;
            if (bg != null) {
                // Clearing backgroundLayout removes the ImageView added by an earlier bind before
                // a new one may be added.
                bg.removeAllViews();

                // With neither an image nor a thumbnail, the placeholder is shown and the image
                // layer hidden.
                if (needMask1 == null && needMask2 == null) {
                    cardView.backgroundLayout.setVisibility(GONE);
                    fg.setVisibility(View.VISIBLE);
                }
                else {
                    cardView.backgroundLayout.setVisibility(View.VISIBLE);
                    fg.setVisibility(GONE);
                    var b1 = appContext.getStudyHelper().decodeBitmap(needMask1);
                    var b2 = appContext.getStudyHelper().decodeBitmap(needMask2);
                    if (b1 != null || b2 != null) {
                        var imageValid = b1 != null && b1.getWidth() > 0 && b1.getHeight() > 0;
                        var backgroundValid = b2 != null && b2.getWidth() > 0 && b2.getHeight() > 0;
                        // Each bitmap with a real size is scaled so its width becomes 50 dp; where
                        // 50 dp is 100 px, a 200 px wide image gets scale 0.5. A bitmap without a
                        // usable size gets scale -1 and is passed to scaleBitmap with that value.
                        if (imageValid || backgroundValid) {
                            float size = AppUtils.dpToPx(50, context);
                            var imageScale = imageValid ? size / b1.getWidth() : -1f;
                            var backgroundScale = backgroundValid ? size / b2.getWidth() : -1f;
                            b1 = appContext.getStudyHelper().scaleBitmap(b1, imageScale);
                            b2 = appContext.getStudyHelper().scaleBitmap(b2, backgroundScale);
                        }
                        cardView.clearBackground();
                        cardView.clearImage();
                        // The thumbnail, rounded by Dimens.padding, becomes the layer's
                        // background; without a usable thumbnail the layer falls back to plain
                        // white.
                        if (b2 == null || b2.isRecycled()) {
                            cardView.backgroundLayout.setBackgroundResource(R.drawable.s_white);
                        }
                        else if (!b2.isRecycled()) {
                            var b3 = appContext.getStudyHelper().roundBitmap(b2, Dimens.padding);
                            cardView.backgroundLayout.setBackgroundDrawable(
                                    new BitmapDrawable(context.getResources(), b3));
                        }
                        // Each bind creates a new ImageView and adds it over the thumbnail
                        // background; its bitmap is rounded and set only while the bitmap is not
                        // recycled.
                        if (b1 != null) {
                            cardView.imageView = new ImageView(context);
                            if (!b1.isRecycled()) {
                                b1 = appContext.getStudyHelper().roundBitmap(b1, Dimens.padding);
                                cardView.imageView.setImageBitmap(b1);
                            }
                            cardView.backgroundLayout.addView(cardView.imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        }
                    }
                }
            }
            cardView.setVisibility(View.VISIBLE);
            // A tap handler goes on the card only when a stream entry exists, and it gets this row
            // and the whole list. Otherwise the handler is removed and the card made
            // non-clickable, so a row bound again doesn't keep the previous word's handler.
            if (img != null)
                cardView.setOnClickListener(new ClickCallback(27, this, list));
            else {
                cardView.setOnClickListener(null);
                cardView.setClickable(false);
            }
        }
        // The icon's click listener is rebuilt on each bind, so it carries the current word and
        // database.
        var listener = new MultiActionClickListener(6, this, db, item, appContext);
        icon.setOnClickListener(listener);
        // The checkbox mode is applied without animation, so a bound row shows the current sort
        // state at once; setChecked then only swaps the drawable.
        showCheckBox(sortState, false);
        setChecked(checked, appContext);
    }

    /**
     * Returns the subtitle as a spannable with the upload icon drawn at the start when b is set
     * and an AppContext is given; otherwise the text is wrapped unchanged.
     */
    public final SpannableStringBuilder buildSubtitle(boolean b, String text, AppContext a) {
        if (a != null && b) {
            // The leading placeholder character is replaced by the icon span
            var padded = "  " + text;
            text = text == null ? "" : padded;
            var sb = new SpannableStringBuilder(text);
            var icon = a.getAppUtils().getUploadIcon(context);
            // The icon is sized to the subtitle's line height minus the inset, so it fits inside
            // one text line; the second leading space keeps a gap between the icon and the text.
            var iconSize = subtitleView.getLineHeight() - Dimens.inset;
            icon.setBounds(0, 0, iconSize, iconSize);
            sb.setSpan(new ImageSpan(icon), 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            return sb;
        }
        else return new SpannableStringBuilder(text);
    }

    // Swaps the score circle for the checkbox column, optionally animated
    public final void showCheckBox(boolean b, boolean animate) {
        // These guards skip redundant calls: showing while the checkbox is already visible, an
        // animated hide while it is not visible, and any hide while its alpha is not exactly 1,
        // which covers a column still fading or already hidden.
        if (b && checkContainer.getVisibility() == View.VISIBLE) return;
        if (!b && animate && checkContainer.getVisibility() != View.VISIBLE) return;
        if (!b && checkContainer.getAlpha() != 1f) return;
        // Without animation the end state is applied directly: the score is faded out and shifted
        // toward the end by imageSize while the checkbox becomes opaque and visible, or the
        // reverse when hiding.
        if (!animate) {
            scoreContainer.setAlpha(b ? 0f : 1f);
            scoreContainer.setTranslationX(b ? Dimens.imageSize : 0f);
            checkContainer.setAlpha(b ? 1f : 0f);
            checkContainer.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        // The animated path moves the same properties to the same targets over 400 ms, with the
        // slide and both fades started together. It doesn't change checkContainer's visibility
        // itself; the end listener receives this row and the target state.
        final float shift = Dimens.imageSize;
        float xo = b ? shift : 0f;
        Animator slide = ObjectAnimator.ofFloat(scoreContainer, "translationX", xo);
        slide.setDuration(400L);

        float ao = b ? 0f : 1f;
        Animator fadeScore = ObjectAnimator.ofFloat(scoreContainer, "alpha", ao);
        fadeScore.setDuration(400L);

        float ao1 = b ? 1f : 0f;
        Animator fadeCheck = ObjectAnimator.ofFloat(checkContainer, "alpha", ao1);
        fadeCheck.setDuration(400L);

        var set = new AnimatorSet();
        set.addListener(new AnimatorEndListener(4, this, b));
        set.play(slide).with(fadeScore).with(fadeCheck);
        set.start();
    }
}
