/*
 * Fills the tag flow of the training selection screen with one swipeable view for each distinct
 * selected tag. Each view is coloured by whether its tag occurs in the current dictionary.
 * SelectTask hands this task to runInDatabase after emptying the flow.
 */
package app.ui.handlers;

import android.view.ViewGroup;
import android.widget.Button;

import com.torrefen.ATrainSelect;
import com.torrefen.R;
import com.torrefen.view.FlowLayout;

import app.items.SwipeMenuView;
import app.task.Task2;
import app.ui.ActionClickListener2;

public final class FlowTagsFiller extends Task2 {
    public final ATrainSelect select;

    public FlowTagsFiller(ATrainSelect select) {
        super(0);
        this.select = select;
    }

    @Override
    public final void run() {
        outer:
        for (int i = 0; i < select.selectedTags.size(); ++i) {
            String curTag = (String) select.selectedTags.get(i);

            // Only the last occurrence of a repeated tag is shown
            for (int j = i + 1; j < select.selectedTags.size(); ++j) {
                String otherTag = (String) select.selectedTags.get(j);
                if (otherTag.equals(curTag)) continue outer;
            }

            // A detached button is given to the SwipeMenuView, and its click goes to
            // ActionClickListener2 code 6 with the tag and its view.
            Button tvPlusTag = new Button(select);

            // The view is green when the count table holds at least one entry for this tag in the
            // selected dictionary, and blue when the count is zero.
            boolean tagInDb = select.getDatabase().getCountTable().countByName(select.dictionaryId, curTag) > 0;
            SwipeMenuView tvTagSw = new SwipeMenuView(
                    select,
                    curTag,
                    false,
                    null,
                    tvPlusTag,
                    select.getAppComponent()
            );

            tvTagSw.setBackgroundResource(tagInDb ? R.drawable.s_green : R.drawable.s_blue);
            select.tagsFlow.addView(tvTagSw, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tvPlusTag.setOnClickListener(new ActionClickListener2(6, this, curTag, tvTagSw));
            // The cast needs the params that the container assigns in addView, so this must follow
            // it; the last two margin values are the small margin.
            select.getAppComponent().getAppUtils()
                    .setMargins(
                            (FlowLayout.LayoutParams) tvTagSw.getLayoutParams(),
                            0,
                            0,
                            Dimens.smallMargin,
                            Dimens.smallMargin
                    );
        }
    }
}
