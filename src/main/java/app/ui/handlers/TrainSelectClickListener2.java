/*
 * Click listener for the training selection screen, whose action picks the behaviour. Action 0
 * opens the tag picker and action 1 jumps the pager to page 1. Action 2 steps the pager back one
 * page or finishes the screen, and action 3 opens the sorting spinner. Every other value, not only
 * 4, opens the max words spinner.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.torrefen.ATrainSelect;
import com.torrefen.tag.ATags;

import java.util.List;

public final class TrainSelectClickListener2 implements View.OnClickListener {
    public final ATrainSelect activity;
    public final int action;

    public TrainSelectClickListener2(final ATrainSelect activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                final ATrainSelect trainSelectActivity = this.activity;
                // isPaused is set before the launch, so further clicks do not open the picker
                // again; this listener never clears it.
                if (!trainSelectActivity.isPaused) {
                    trainSelectActivity.isPaused = true;
                    final List<String> selectedTags = trainSelectActivity.selectedTags;
                    String[] array;
                    if (selectedTags != null) {
                        array = selectedTags.toArray(new String[selectedTags.size()]);
                    } else {
                        array = null;
                    }
                    Intent intent = new Intent(trainSelectActivity, ATags.class);
                    // The tag screen receives the dictionary id, the selected tags as a String
                    // array only when the list is non-null, and an id extra of 1; the result
                    // returns with request code 0.
                    intent.putExtra("dictionary_id", trainSelectActivity.dictionaryId);
                    if (array != null) {
                        intent.putExtra("tags", array);
                    }
                    intent.putExtra("id", 1);
                    trainSelectActivity.startActivityForResult(intent, 0);
                    return;
                }
                return;
            case 1:
                this.activity.mainPager.setCurrentItem(1);
                break;
            case 2:
                final ATrainSelect trainSelectActivity2 = this.activity;
                final ViewPager mainPager = trainSelectActivity2.mainPager;
                final int f = mainPager.mCurItem;
                // Steps back one page, for example from page 2 to page 1; on page 0 it finishes
                // the activity instead.
                if (f > 0) {
                    mainPager.setCurrentItem(f - 1);
                } else {
                    trainSelectActivity2.finish();
                }
                break;
            case 3:
                this.activity.sortingSpinner.performClick();
                break;
            default:
                this.activity.maxWordsSpinner.performClick();
                break;
        }
    }

}
