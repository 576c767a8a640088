/*
 * List adapter for the tags screen. The constructor sorts the tags with SortComparator(14) and
 * decides once whether to show a leading add-tag row. That row appears only when the search box is
 * empty or absent, and getCount and getView shift positions by it. Each tag row is a WordItemView
 * built in code on first use and recycled afterwards. It is bound to the tag and to an optional
 * pair of counts from the counts map keyed by tag id. A row is marked selected only in tag mode 1
 * when its name is in the activity's tags list.
 */
package app.tags;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;
import com.torrefen.tag.ATags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.dialogs.AppContext;
import app.items.AddTagView;
import app.items.WordItemView;
import app.model.Tag;
import app.sort.SortComparator;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class TagsAdapter extends BaseAdapter {
    public final ATags activity;
    public final List items;
    public final boolean showNewRow;
    public HashMap counts = null;

    public TagsAdapter(ATags tags, List list) {
        this.activity = tags;
        // A null list becomes an empty one, giving a count of 0 or 1.
        if (list == null) {
            list = new ArrayList();
        }
        this.items = list;
        EditText editText = tags.searchEdit;
        // The add row is decided once here, so a change in the search text needs a new adapter to
        // add or drop the row.
        this.showNewRow = editText == null || editText.getText() == null || tags.searchEdit.getText().length() == 0;
        // When a list is passed, it is sorted in place, so the caller's own list is reordered too.
        Collections.sort(list, new SortComparator(14));
    }

    @Override
    public final int getCount() {
        // Five tags with an empty search give six rows.
        return this.items.size() + (this.showNewRow ? 1 : 0);
    }

    @Override
    public final Object getItem(int i) {
        // No item objects or ids are exposed; getView reads from items itself.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        int i3 = this.showNewRow ? 1 : 0;
        // With the add row shown, position 3 maps to items index 2, and position 0 maps to -1,
        // which gives a null tag.
        int i4 = i - i3;
        Tag tag2 = (i4 < 0 || i4 >= this.items.size()) ? null : (Tag) this.items.get(i4);
        ATags aTags = this.activity;
        // The add row is built new each time and is never reused.
        if (i == 0 && i3 != 0) {
            return new AddTagView(aTags, aTags.appHelper);
        }
        WordItemView wordItemView;
        // A recycled AddTagView cannot be cast to WordItemView, so in that case a fresh row is
        // built.
        if (view != null && !(view instanceof AddTagView)) {
            wordItemView = (WordItemView) view;
        } else {
            // Build the row layout for a new view
            AppContext appHelper = aTags.appHelper;
            wordItemView = new WordItemView(aTags);
            int rowHeight = Dimens.rowHeight;
            wordItemView.context = aTags;
            RelativeLayout container = new RelativeLayout(aTags);
            wordItemView.root = container;
            AppUtils appUtils = appHelper.getAppUtils();
            int dividerHeight = Dimens.dividerHeight;
            appUtils.getClass();
            // The bottom padding of dividerHeight leaves a strip of the row's own background below
            // the white container.
            wordItemView.setPaddingRelative(0, 0, 0, dividerHeight);
            wordItemView.setMinimumHeight(rowHeight);
            LinearLayout textLayout = new LinearLayout(aTags);
            wordItemView.container = textLayout;
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setGravity(8388627);
            textLayout.setMinimumHeight(rowHeight);
            TextView titleView = new TextView(aTags);
            wordItemView.wordView = titleView;
            TextView subtitleView = new TextView(aTags);
            wordItemView.countView = subtitleView;
            subtitleView.setTextColor(aTags.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
            subtitleView.setMaxLines(1);
            LinearLayout countLayout = new LinearLayout(aTags);
            wordItemView.scoreLayout = countLayout;
            countLayout.setOrientation(LinearLayout.VERTICAL);
            TextView countView = new TextView(aTags);
            wordItemView.scoreView = countView;
            countView.setGravity(Gravity.CENTER);
            countView.setTextColor(aTags.getResources().getColor(R.color.color_2));
            textLayout.addView(titleView);
            textLayout.addView(subtitleView);
            countLayout.addView(countView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(textLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The count area is a square whose sides are iconSize plus iconPadding.
            container.addView(countLayout, Dimens.iconSize + Dimens.iconPadding, Dimens.iconSize + Dimens.iconPadding);
            wordItemView.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            AppUtils appUtils2 = appHelper.getAppUtils();
            Integer textSize = 15;
            appUtils2.getClass();
            AppUtils.setTextSizeIfPositive(titleView, textSize);
            appHelper.getAppUtils().getClass();
            AppUtils.setTextSizeIfPositive(subtitleView, textSize);
            AppUtils appUtils3 = appHelper.getAppUtils();
            Integer smallTextSize = 13;
            appUtils3.getClass();
            AppUtils.setTextSizeIfPositive(countView, smallTextSize);
            // These params exist only after the addView calls above. The rules center both parts
            // vertically, pin the text to the start and pin the count to the end.
            RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
            textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            textParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
            textLayout.setLayoutParams(textParams);
            RelativeLayout.LayoutParams countParams = (RelativeLayout.LayoutParams) countLayout.getLayoutParams();
            countParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            countParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            countParams.setMarginEnd(Dimens.sideMargin);
            countLayout.setLayoutParams(countParams);
            AppUtils appUtils4 = appHelper.getAppUtils();
            int sideMargin = Dimens.sideMargin;
            int textEndPadding = Dimens.textEndPadding;
            appUtils4.getClass();
            textLayout.setPaddingRelative(sideMargin, 0, textEndPadding, 0);
            titleView.setTextColor(aTags.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
            container.setBackgroundColor(aTags.getResources().getColor(AppUtils.getThemedColorId(R.color.white2)));
            wordItemView.setBackgroundColor(aTags.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));
            org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, aTags.getResources(), countView);
        }
        HashMap hashMap = this.counts;
        Integer[] numArr;
        Integer firstCount;
        Integer secondCount;
        // Counts are used only when the map holds a two-element array for this tag's id. A null
        // element becomes 0, so [3, null] binds as 3 and 0, while a missing entry binds both as
        // null.
        if (hashMap != null && tag2 != null && (numArr = (Integer[]) hashMap.get(tag2.id)) != null && numArr.length == 2) {
            firstCount = numArr[0] != null ? numArr[0].intValue() : 0;
            secondCount = numArr[1] != null ? numArr[1].intValue() : 0;
        } else {
            secondCount = null;
            firstCount = null;
        }
        wordItemView.bind(tag2, firstCount, secondCount, aTags.appHelper);
        // Outside mode 1 the selection is cleared explicitly, so a recycled row never keeps an
        // earlier mark.
        if (aTags.tagMode == 1) {
            boolean selected = aTags.tags != null && tag2 != null && tag2.name != null && aTags.tags.contains(tag2.name);
            wordItemView.select(selected);
            return wordItemView;
        }
        wordItemView.select(false);
        return wordItemView;
    }
}
