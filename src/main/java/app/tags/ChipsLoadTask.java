/*
 * Fills the selection screen's flow layout with one swipeable chip per selected tag name. It walks
 * selectedTags in order and skips a name when an equal one follows later. Each chip is green when
 * the dictionary's count table has at least one entry with that name and blue otherwise. A hidden
 * button on each chip is wired to a TagChipClickListener with action 0.
 */
package app.tags;

import android.view.ViewGroup;
import android.widget.Button;

import com.torrefen.R;
import com.torrefen.tag.ATagsSelect;
import com.torrefen.view.FlowLayout;

import app.items.SwipeMenuView;
import app.task.Task2;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class ChipsLoadTask extends Task2 {
    public final ATagsSelect activity;

    public ChipsLoadTask(ATagsSelect aTagsSelect) {
        super(0);
        this.activity = aTagsSelect;
    }

    @Override
    public final void run() {
        int i = 0;
        while (i < this.activity.selectedTags.size()) {
            String str = (String) this.activity.selectedTags.get(i);
            // Advancing i before the inner scan makes that scan start at the next entry, so ["a",
            // "b", "a"] produces chips b then a.
            i++;
            // A tag listed again further on is shown only at its last position
            boolean duplicate = false;
            for (int i2 = i; i2 < this.activity.selectedTags.size(); i2++) {
                if (((String) this.activity.selectedTags.get(i2)).equals(str)) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                Button button = new Button(this.activity);
                boolean exists = this.activity.getDataManager().getCountTable().countByName(this.activity.getDictionaryId(), str) > 0;
                SwipeMenuView swipeMenuView = new SwipeMenuView(this.activity, str, false, null, button, this.activity.appHelper);
                swipeMenuView.setBackgroundResource(exists ? R.drawable.s_green : R.drawable.s_blue);
                this.activity.tagsFlow.addView(swipeMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setOnClickListener(new TagChipClickListener(this, str, swipeMenuView, 0));
                AppUtils appUtils = this.activity.getAppHelper().getAppUtils();
                // The chip has FlowLayout params only after the addView above, so the margins must
                // be set after adding it. The last two margin arguments receive chipMargin.
                FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) swipeMenuView.getLayoutParams();
                int margin = Dimens.chipMargin;
                appUtils.getClass();
                AppUtils.setMargins(layoutParams, 0, 0, margin, margin);
            }
        }
    }
}
