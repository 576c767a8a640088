/*
 * Builds one word row for the AWordPackage list as a RelativeLayout inside this LinearLayout. The
 * word name sits above a one-line, ellipsized line of translations, and a gallery icon can be
 * drawn in front of the translations. The row keeps its own selected flag, which isSelected
 * reports. The outer layout's color_10 background shows through the bottom padding as a divider
 * under the white2 inner layout.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Word;
import app.text.StringUtils;
import app.util.AppUtils;

import com.torrefen.AWordPackage;
import com.torrefen.R;

/**
 * One row of the package word list. It shows the check box at the start, the word and its translations
 * beside it, a hidden CHECKBOX_SIZE panel at the end, and a DIVIDER_HEIGHT gap below.
 */
public final class WordListItemView extends LinearLayout {

    /**
     * Read through isSelected; nothing in this class sets it.
     */
    public boolean selected;
    public final Word word;
    /**
     * Kept as fields so other code can reach the check box, the hidden panel and its label after
     * construction.
     */
    public final LinearLayout hiddenPanel;
    public final LinearLayout checkBox;
    public final AWordPackage pack;
    public final TextView hiddenLabel;

    public WordListItemView(AWordPackage activity, Context c,
            Word word, boolean hasImage) {
        super(c);
        pack = activity;
        int msize = TrainTemplate.ITEM_HEIGHT;
        this.word = word;

        RelativeLayout dv = new RelativeLayout(c);
        TextView firstWord = new TextView(c);
        TextView secondWord = new TextView(c);

        activity.getComponent().getAppUtils();
        setPaddingRelative(0, 0, 0, TrainTemplate.DIVIDER_HEIGHT);
        setMinimumHeight(msize);

        checkBox = new LinearLayout(c);
        checkBox.setOrientation(LinearLayout.VERTICAL);
        checkBox.setBackgroundResource(R.drawable.ic_menu_checkbox);

        hiddenPanel = new LinearLayout(c);
        hiddenPanel.setOrientation(LinearLayout.VERTICAL);
        // INVISIBLE hides the panel but keeps its space in the layout.
        hiddenPanel.setVisibility(View.INVISIBLE);

        LinearLayout labels = new LinearLayout(c);
        labels.setOrientation(LinearLayout.VERTICAL);
        labels.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        labels.setMinimumHeight(msize);

        firstWord.setText(word.name);
        firstWord.setMaxLines(1);
        secondWord.setSingleLine();
        secondWord.setEllipsize(TextUtils.TruncateAt.END);

        activity.getComponent().getAppUtils();
        String tags = AppUtils.trimToNull(word.translation);
        activity.getComponent().getAppUtils();
        String extraTags = AppUtils.trimToNull(word.translationAddition);

        // When both trimmed parts are present, they go to a_2.p. With only the addition, the
        // addition is used alone. Otherwise the text is the translation, or an empty string when
        // there is none.
        String tagText = extraTags != null
                ? (tags != null ? org.apache.xmlbeans.impl.values.a_2.p(tags, ", ", extraTags) : extraTags)
                : (tags != null ? tags : "");
        // Each # becomes a comma and a space, so cat#kitten reads cat, kitten.
        tagText = tagText.replaceAll("#", ", ");

        // With an image, the translations are padded by the concat calls, and an ImageSpan draws
        // the gallery icon over character 0.
        if (hasImage) {
            activity.getComponent().getAppUtils();
            String trailingReplace = AppUtils.isRtlLocale()
                    ? org.apache.xmlbeans.impl.values.a_2.o(tagText, " ")
                    : StringUtils.concat(" ", tagText);
            String tag = StringUtils.concat(" ", trailingReplace, " ");
            SpannableStringBuilder str = new SpannableStringBuilder(tag);
            Resources res = activity.getResources();

            activity.getComponent().getAppUtils();
            // The icon is square, sized to the translation line's height at this point.
            Drawable icon = res.getDrawable(AppUtils.getThemedDrawableId(R.drawable.ic_menu_galery_1));
            icon.setBounds(0, 0, secondWord.getLineHeight(),
                    secondWord.getLineHeight());
            ImageSpan span = new ImageSpan(icon);
            // SPAN_INCLUSIVE_INCLUSIVE over the range 0 to 1 replaces only the first character
            // with the icon.
            str.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            secondWord.setText(str);
        } else secondWord.setText(tagText);

        hiddenLabel = new TextView(c);
        hiddenLabel.setGravity(Gravity.CENTER);

        labels.addView(firstWord);
        labels.addView(secondWord);
        hiddenPanel.addView(hiddenLabel, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // The check box and the hidden panel are both CHECKBOX_SIZE squares. The rules below pin
        // one to the start and the other to the end.
        dv.addView(checkBox, TrainTemplate.CHECKBOX_SIZE, TrainTemplate.CHECKBOX_SIZE);
        dv.addView(labels);
        dv.addView(hiddenPanel, TrainTemplate.CHECKBOX_SIZE, TrainTemplate.CHECKBOX_SIZE);

        addView(dv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The casts are valid because the children were added to the RelativeLayout, which gives
        // them RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) labels
                .getLayoutParams();
        lps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lps.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        activity.getComponent().getAppUtils();
        int leftMargin = TrainTemplate.LABEL_MARGIN_START;
        // An end margin of CHECKBOX_SIZE plus PADDING keeps the text from running under the panel
        // at the end. LABEL_MARGIN_START sets the text's distance from the start edge, where the
        // check box is pinned.
        int rightMargin = TrainTemplate.CHECKBOX_SIZE + TrainTemplate.PADDING;
        AppUtils.setMargins(lps, leftMargin, 0, rightMargin, 0);
        labels.setLayoutParams(lps);

        lps = (RelativeLayout.LayoutParams) checkBox
                .getLayoutParams();
        lps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lps.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        checkBox.setLayoutParams(lps);

        lps = (RelativeLayout.LayoutParams) hiddenPanel
                .getLayoutParams();
        lps.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        lps.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        hiddenPanel.setLayoutParams(lps);

        activity.getComponent().getAppUtils();
        int textSize = 15;
        // Sizes are 15 for both word lines and 13 for the hidden label.
        AppUtils.setTextSizeIfPositive(firstWord, textSize);
        activity.getComponent().getAppUtils();
        textSize = 15;
        AppUtils.setTextSizeIfPositive(secondWord, textSize);
        activity.getComponent().getAppUtils();
        textSize = 13;
        AppUtils.setTextSizeIfPositive(hiddenLabel, textSize);

        activity.getComponent().getAppUtils();
        int padding = TrainTemplate.PADDING_START;
        int verticalPadding = TrainTemplate.PADDING;
        // The inner padding is PADDING_START at the start and PADDING at the end, with none above
        // or below.
        dv.setPaddingRelative(padding, 0, verticalPadding, 0);
        dv.setBackgroundColor(c.getResources().getColor(
                AppUtils.getThemedColorId(R.color.white2)));
        setBackgroundColor(c.getResources().getColor(
                AppUtils.getThemedColorId(R.color.color_10)));

        firstWord.setTextColor(c.getResources().getColor(
                AppUtils.getThemedColorId(R.color.color_1)));
        secondWord.setTextColor(c.getResources().getColor(
                AppUtils.getThemedColorId(R.color.color_2)));
        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, c.getResources(), hiddenLabel);
    }

    /**
     * Returns the field instead of View's selected state, so setSelected does not change what this
     * reports.
     */
    @Override
    public final boolean isSelected() {
        return selected;
    }
}
