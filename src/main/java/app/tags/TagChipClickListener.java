/*
 * Handles clicks for one tag chip made by ChipsLoadTask. Action 0 builds a second listener with
 * action 1 and attaches a button carrying it to the chip through AppSettings, creating the
 * activity's tagAdapter first if it is null. Action 1 removes the tag from the selection and hides
 * the chip.
 */
package app.tags;

import android.view.View;
import android.widget.Button;

import com.torrefen.tag.ATagsSelect;

import app.dialogs.AppSettings;
import app.items.SwipeMenuView;

public final class TagChipClickListener implements View.OnClickListener {
    public final int action;
    public final ChipsLoadTask task;
    public final String tag;
    public final SwipeMenuView chip;

    public TagChipClickListener(ChipsLoadTask chipsLoadTask, String str, SwipeMenuView swipeMenuView, int i) {
        this.action = i;
        this.task = chipsLoadTask;
        this.tag = str;
        this.chip = swipeMenuView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Button button = new Button(this.task.activity);
                button.setOnClickListener(new TagChipClickListener(this.task, this.tag, this.chip, 1));
                AppSettings appSettings = this.task.activity.tagAdapter;
                ChipsLoadTask chipsLoadTask = this.task;
                if (appSettings == null) {
                    appSettings = new AppSettings();
                }
                chipsLoadTask.activity.tagAdapter = appSettings;
                AppSettings.attachButton(this.chip, button);
                return;
            default:
                ATagsSelect aTagsSelect = this.task.activity;
                if (aTagsSelect.selectedTags != null) {
                    // List.remove drops only the first equal entry, so a name listed twice stays
                    // selected once. GONE also frees the chip's space in the layout.
                    aTagsSelect.selectedTags.remove(this.tag);
                }
                this.chip.setVisibility(View.GONE);
                return;
        }
    }
}
