/*
 * Shows one tag row. bind fills in the name, a count line that may start with an upload icon, a
 * score badge chosen in 5-point bands, and, for tags with openShare, a freshly built row of
 * download, like and dislike counts. The child view fields and context are public and are not
 * created by the constructor, so they must be set before bind, select or buildCountSpan run.
 * getTag returns the bound Tag, and select and isSelected keep the selection in the selected
 * field.
 */
package app.items;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;

import app.ui.handlers.Dimens;
import app.util.AppUtils;
import app.dialogs.AppContext;
import app.model.Tag;
import app.text.StringUtils;

public final class WordItemView extends LinearLayout {
    public Context context;

    public RelativeLayout root;
    public LinearLayout container;
    public LinearLayout scoreLayout;
    public TextView wordView;
    public TextView countView;
    public TextView scoreView;
    public LinearLayout shareRow;

    public Tag item;
    public boolean selected;

    public void bind(Tag tag, Integer wordCount, Integer wordScore, AppContext appContext) {
        // item is stored before the null check, so a null tag also replaces the previous one and
        // getTag returns null.
        item = tag;

        // Clearing both texts first means a view bound again with a null tag shows no leftover
        // name or count.
        wordView.setText(null);

        countView.setText(null);

        if (tag != null) {
            wordView.setText(tag.name);

            // A null wordCount leaves the label followed by ": " and no number.
            String wordCountString = context.getString(R.string.word_count) + ": "
                    + (wordCount != null ? appContext.getAppUtils().formatInteger(wordCount) : "");

            // Both branches go through buildCountSpan; only uploaded tags get the icon prefix,
            // because mark false returns the plain text.
            if (tag.isUploaded()) {
                countView.setText(buildCountSpan(true, wordCountString, appContext));
            } else {
                countView.setText(buildCountSpan(false, wordCountString, appContext));
            }

            // When scoreView is null, the score area is not touched at all, including scoreLayout.
            if (scoreView != null) {
                if (wordScore == null) {
                    // Setting alpha to 0 when hiding makes the next non-null score fade in from
                    // transparent instead of appearing at once.
                    scoreLayout.setVisibility(GONE);
                    scoreLayout.setAlpha(0);
                } else {
                    // The fade runs only when the layout was hidden and its alpha is not above 0,
                    // so binding a row that already shows a score does not restart it.
                    // clearAnimation stops a running view animation, and setListener(null) drops
                    // any listener left on the view's shared property animator.
                    if (scoreLayout.getVisibility() != VISIBLE) {
                        scoreLayout.setVisibility(VISIBLE);
                        if (!(scoreLayout.getAlpha() > 0)) {
                            scoreLayout.clearAnimation();
                            scoreLayout.animate().alpha(1).setDuration(200).setListener(null);
                        }
                    }
                    // At 100 or more the badge carries no text; the circle_100 background alone
                    // shows the full score.
                    String scoreString = (wordScore.intValue() >= 100) ? null : appContext.getAppUtils().formatPercent(wordScore);
                    scoreView.setText(scoreString);
                    // Each branch picks the badge for the highest multiple of 5 not above the
                    // score. For example, 87 falls through to circle_85 and 4 to circle_0, and
                    // negative scores also reach circle_0. Only the 100 badge is passed through
                    // getThemedColorId.
                    if (wordScore >= 100) {
                        scoreView.setBackgroundResource(appContext.getAppUtils().getThemedColorId(R.drawable.circle_100));
                    } else if (wordScore >= 95) {
                        scoreView.setBackgroundResource(R.drawable.circle_95);
                    } else if (wordScore >= 90) {
                        scoreView.setBackgroundResource(R.drawable.circle_90);
                    } else if (wordScore >= 85) {
                        scoreView.setBackgroundResource(R.drawable.circle_85);
                    } else if (wordScore >= 80) {
                        scoreView.setBackgroundResource(R.drawable.circle_80);
                    } else if (wordScore >= 75) {
                        scoreView.setBackgroundResource(R.drawable.circle_75);
                    } else if (wordScore >= 70) {
                        scoreView.setBackgroundResource(R.drawable.circle_70);
                    } else if (wordScore >= 65) {
                        scoreView.setBackgroundResource(R.drawable.circle_65);
                    } else if (wordScore >= 60) {
                        scoreView.setBackgroundResource(R.drawable.circle_60);
                    } else if (wordScore >= 55) {
                        scoreView.setBackgroundResource(R.drawable.circle_55);
                    } else if (wordScore >= 50) {
                        scoreView.setBackgroundResource(R.drawable.circle_50);
                    } else if (wordScore >= 45) {
                        scoreView.setBackgroundResource(R.drawable.circle_45);
                    } else if (wordScore >= 40) {
                        scoreView.setBackgroundResource(R.drawable.circle_40);
                    } else if (wordScore >= 35) {
                        scoreView.setBackgroundResource(R.drawable.circle_35);
                    } else if (wordScore >= 30) {
                        scoreView.setBackgroundResource(R.drawable.circle_30);
                    } else if (wordScore >= 25) {
                        scoreView.setBackgroundResource(R.drawable.circle_25);
                    } else if (wordScore >= 20) {
                        scoreView.setBackgroundResource(R.drawable.circle_20);
                    } else if (wordScore >= 15) {
                        scoreView.setBackgroundResource(R.drawable.circle_15);
                    } else if (wordScore >= 10) {
                        scoreView.setBackgroundResource(R.drawable.circle_10);
                    } else if (wordScore >= 5) {
                        scoreView.setBackgroundResource(R.drawable.circle_5);
                    } else {
                        scoreView.setBackgroundResource(R.drawable.circle_0);
                    }
                }
            }

            // The previous share row is removed before anything is rebuilt, so repeated binds do
            // not stack rows. The field keeps its old reference when openShare is now false, and
            // removing a view that is no longer a child of container has no effect.
            if (shareRow != null) {
                container.removeView(shareRow);
            }
            if (tag.openShare) {
                shareRow = new LinearLayout(context);
                shareRow.setOrientation(HORIZONTAL);
                shareRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                appContext.getAppUtils();
                shareRow.setPaddingRelative(0, 0, 0, Dimens.textBottomPadding);
                // Null download, like and dislike counts are replaced by 0L before they are turned
                // into text.
                String downStr = StringUtils.concat(new StringBuilder(), tag.downloads != null ? tag.downloads : 0L, "");
                String likeStr = StringUtils.concat(new StringBuilder(), tag.likes != null ? tag.likes : 0L, "");
                String dislikeStr = StringUtils.concat(new StringBuilder(), tag.dislikes != null ? tag.dislikes : 0L, "");
                ImageView downInco = new ImageView(context);
                downInco.setImageResource(appContext.getAppUtils().getThemedColorId(R.drawable.sh_download));
                TextView downText = new TextView(context);
                downText.setText(downStr);
                appContext.getAppUtils();
                // Each count gets iconTextGap before it and statGap after it, which separates it
                // from the next icon; the last count has no end gap.
                downText.setPaddingRelative(Dimens.iconTextGap, 0, Dimens.statGap, 0);
                ImageView likeInco = new ImageView(context);
                likeInco.setImageResource(appContext.getAppUtils().getThemedColorId(R.drawable.sh_like));
                TextView likeText = new TextView(context);
                likeText.setText(likeStr);
                appContext.getAppUtils();
                likeText.setPaddingRelative(Dimens.iconTextGap, 0, Dimens.statGap, 0);
                ImageView dislikeInco = new ImageView(context);
                dislikeInco.setImageResource(appContext.getAppUtils().getThemedColorId(R.drawable.sh_dislike));
                TextView dislikeText = new TextView(context);
                dislikeText.setText(dislikeStr);
                appContext.getAppUtils();
                dislikeText.setPaddingRelative(Dimens.iconTextGap, 0, 0, 0);
                downText.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
                likeText.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
                dislikeText.setTextColor(context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
                appContext.getAppUtils().setTextSizeIfPositive(downText, 15);
                appContext.getAppUtils().setTextSizeIfPositive(likeText, 15);
                appContext.getAppUtils().setTextSizeIfPositive(dislikeText, 15);
                // Each icon is a square whose side is statIconSize plus textBottomPadding.
                int w = Dimens.statIconSize + Dimens.textBottomPadding;
                shareRow.addView(downInco, w, w);
                shareRow.addView(downText);
                shareRow.addView(likeInco, w, w);
                shareRow.addView(likeText);
                shareRow.addView(dislikeInco, w, w);
                shareRow.addView(dislikeText);
                // The share row is added after the existing children, so it appears below them at
                // full width.
                container.addView(shareRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Overriding getTag means any value given to setTag is never returned; callers always get the
     * Tag from the last bind.
     */
    @Override
    public Object getTag() {
        return item;
    }

    /**
     * The background is reset to white2 every time, so deselecting removes an earlier highlight;
     * only when selected does a further call receive color_19 and root.
     */
    public void select(boolean select) {
        selected = select;

        int bgColor = AppUtils.getThemedColorValue(context, R.color.white2);
        root.setBackgroundColor(bgColor);
        if (selected) {
            org.apache.xmlbeans.impl.values.a_2.t(R.color.color_19, context.getResources(), root);
        }
    }

    /**
     * Reports the field set by select, not the state set by View.setSelected.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public SpannableStringBuilder buildCountSpan(boolean mark, String word, AppContext appContext) {
        SpannableStringBuilder spannable;
        // Without an appContext or a mark, the word is wrapped as it is and no icon is looked up.
        if (appContext == null || !mark) {
            spannable = new SpannableStringBuilder(word);
            return spannable;
        }
        // the leading space is replaced by the icon
        spannable = new SpannableStringBuilder("  " + (word == null ? "" : word));
        Drawable mView = appContext.getAppUtils().getUploadIcon(context);
        // The icon is a square of countView's line height minus insetSize, so it fits inside one
        // text line; countView must already be set.
        mView.setBounds(0, 0, countView.getLineHeight() - Dimens.insetSize, countView.getLineHeight() - Dimens.insetSize);
        // Inclusive flags at both ends let the icon span cover text inserted right at its edges.
        spannable.setSpan(new ImageSpan(mView), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    public WordItemView(Context context) {
        super(context);
    }
}
