/*
 * Supplies the rows of the first-run language picker, reading the language list that the screen
 * has filtered. getCount and getView both index lang.filteredLanguages, so that list is the single
 * source of rows. A new row is built in code as an item holding a relative layout, with a
 * full-size label and a square indicator at its start, styled from Dimens and themed colours.
 * Recycled rows are reused as they are. Every row is then bound to its language and to whether
 * that language is the one being learned.
 */
package app.ui.handlers;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.torrefen.AFirstSelectLang;
import com.torrefen.R;

import app.model.Language;

/**
 * Both fields hold an AFirstSelectLang: lang is read for data and the app component, and context
 * is used to create views and look up resources.
 */
public final class LanguageListAdapter extends BaseAdapter {
    public final AFirstSelectLang lang;
    public final AFirstSelectLang context;

    public LanguageListAdapter(AFirstSelectLang lang, AFirstSelectLang context) {
        this.lang = lang;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.lang.filteredLanguages.size();
    }

    @Override
    public final Object getItem(int position) {
        // No item object or stable id is offered, so callers get null and 0 for every position.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Language language;
        // An out-of-range position gives a null language instead of an exception; the row is still
        // returned and bound with null and as not selected.
        if (position >= 0 && position < this.lang.filteredLanguages.size()) {
            language = (Language) this.lang.filteredLanguages.get(position);
        } else {
            language = null;
        }

        ItemView displayView;
        // Only a null convertView builds a new row; any view the list hands back is cast straight
        // to ItemView, so it must come from an earlier call here.
        if (convertView == null) {
            ItemView item = new ItemView(this.context);
            item.activity = this.context;
            RelativeLayout wrapper = new RelativeLayout(this.context);
            int ignoredFlags = AFirstSelectLang.DEFAULT_FLAGS;

            AppUtils appUtils = this.lang.getComponent().getAppUtils();
            int padding = Dimens.dividerHeight;
            appUtils.getClass();
            // The wrapper fills the item except for this bottom padding of dividerHeight, where
            // the item's own colour_10 background shows under each row.
            item.setPaddingRelative(0, 0, 0, padding);
            item.setMinimumHeight(Dimens.itemHeight);

            LinearLayout indicator = new LinearLayout(this.context);
            item.container = indicator;
            indicator.setOrientation(LinearLayout.HORIZONTAL);
            indicator.setBackgroundResource(R.drawable.n_s_stroke_white);
            TextView label = new TextView(this.context);
            item.label = label;
            label.setGravity(Gravity.CENTER_VERTICAL);
            label.setTextColor(item.getResources().getColor(R.color.color_1));

            // The label fills the wrapper, and the indicator is a square of Dimens.checkboxSize on
            // top of it.
            wrapper.addView(label, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            wrapper.addView(indicator, Dimens.checkboxSize, Dimens.checkboxSize);
            item.addView(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            AppUtils appUtils2 = this.lang.getComponent().getAppUtils();
            appUtils2.getClass();
            AppUtils.setTextSizeIfPositive(label, 18);

            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) label.getLayoutParams();
            // A verb of -1 (RelativeLayout.TRUE) turns each rule on, so both label and indicator
            // are centred vertically and the indicator sits at the start edge.
            labelParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            label.setLayoutParams(labelParams);

            RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_START, -1);
            indicator.setLayoutParams(indicatorParams);

            AppUtils appUtils3 = this.lang.getComponent().getAppUtils();
            int left = Dimens.itemHeight;
            int right = Dimens.paddingMedium;
            appUtils3.getClass();
            // A start padding equal to the row's minimum height moves the text away from the start
            // edge, where the indicator lies over the label.
            label.setPaddingRelative(left, 0, right, 0);

            AppUtils appUtils4 = this.lang.getComponent().getAppUtils();
            int margin = Dimens.paddingMedium;
            appUtils4.getClass();
            AppUtils.setMargins(indicatorParams, margin, 0, 0, 0);

            // This themed colour replaces the plain colour_1 that was set when the label was
            // created.
            int textColor = AppUtils.getThemedColorValue(this.context, R.color.color_1);
            label.setTextColor(textColor);
            wrapper.setBackgroundColor(this.context.getResources().getColor(AppUtils.getThemedColorId(R.color.white2)));
            item.setBackgroundColor(this.context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));

            displayView = item;
        } else {
            displayView = (ItemView) convertView;
        }

        boolean selected = false;
        if (language != null) {
            // A row is selected when its language code equals the code of learnLang.
            selected = language.code == this.lang.learnLang.code;
        }

        displayView.bind(language, selected);
        return displayView;
    }
}
