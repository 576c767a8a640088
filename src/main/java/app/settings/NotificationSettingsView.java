/*
 * Holds the views of a settings panel and drives two linked number pickers, a tag button flow and
 * a list of rows. bindTimeSpinners clamps a lower and upper value, fills hourPicker with 0–99 and
 * minutePicker with 1–100, and shares minLimit and maxLimit with their adapters so items outside
 * the range are drawn out of range. It then saves the pair through saveSelection and refreshes
 * tags. The comma-separated savedTime.tags is split by parseTagString into tagList, which
 * renderTagButtons turns into one button per distinct tag. Database work is queued with
 * runInDatabase as tasks that receive this view.
 */
package app.settings;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.dialogs.TagQueryTask;
import app.dispatch.DispatchTask;
import app.items.SwipeMenuView;
import app.model.NotificationTime;
import app.model.SyncOptions;
import app.model.Tag;
import app.ui.BackgroundTask;
import app.ui.ClickAction;
import app.ui.ActionClickListener;
import app.ui.SortComparator;
import app.ui.handlers.Dimens;

import com.torrefen.R;
import com.torrefen.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotificationSettingsView {
    public RelativeLayout minuteRow;
    public TextView timeTitle;
    public RelativeLayout tagRow;
    public LinearLayout headerContainer;
    public TextView headerTitle;
    public Spinner hourSpinner;
    public TextView hourValueLabel;
    public AppSettings appState;
    /**
     * Filled on first use by getCachedList and reused after that.
     */
    public List cachedList;
    /**
     * Reset to a new empty list by every parseTagString call before its ClickListener task is
     * queued.
     */
    public ArrayList tagList;
    /**
     * While null, saveSelection, saveTagSelection and renderTagButtons return without doing
     * anything.
     */
    public NotificationTime savedTime;
    public long lastUpdate;
    public LinearLayout tagContainer;
    public Button addTagButton;
    public FlowLayout tagFlow;
    public RelativeLayout hourSection;
    public LinearLayout timeContainer;
    public TextView hourLabel;
    public TextView minuteLabel;
    public RelativeLayout footerSection;
    public LinearLayout summaryRow;
    public TextView summaryTitle;
    public TextView summaryValue;
    public Spinner dayPicker;
    public TextView dayLabel;
    public Spinner hourPicker;
    public Spinner minutePicker;
    public TextView minuteHint;
    public TextView hourCaption;
    public TextView hourHint;
    public TextView headerValue;
    public TextView panelTitle;
    public LinearLayout minuteSection;
    public RelativeLayout hourRow;
    public LinearLayout panelContainer;
    public TextView panelValue;
    public TextView minuteCaption;
    public LinearLayout animatedPanel;
    /**
     * Empty until bindTimeSpinners fills it with 0..99, so getSelectedHour returns 0 before
     * binding.
     */
    public Integer[] hourOptions;
    /**
     * Filled by bindTimeSpinners with 1..100, one above each index.
     */
    public Integer[] minuteOptions;
    /**
     * Set to false by bindTimeSpinners.
     */
    public boolean firstLoad = true;
    /**
     * Single-element arrays are handed to the adapters by reference, so writing index 0 here
     * changes what they grey out the next time items are drawn, without new adapters.
     */
    public final int[] minLimit = new int[]{0};
    public final int[] maxLimit = new int[]{100};

    /**
     * Empty arrays let the getters run before binding without indexing null.
     */
    public NotificationSettingsView() {
        hourOptions = new Integer[0];
        minuteOptions = new Integer[0];
    }


    /**
     * Fades the parameters panel (animatedPanel: the words the reminders show), over 200 ms, in
     * while there are reminder times and out while there are none; the "add time" row stays. It
     * returns early when expanding an already visible panel (alpha above 0) or collapsing a hidden
     * one (alpha 0), so repeated calls do not restart the animation.
     */
    public final void animatePanel(final boolean expand) {
        LinearLayout panelContainer = animatedPanel;
        if (panelContainer == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panelContainer.getLayoutParams();
        if ((expand && panelContainer.getAlpha() > 0f) || (!expand && panelContainer.getAlpha() == 0f)) {
            return;
        }

        if (expand) {
            // Starts fully transparent and visible so the animation can fade it in from alpha 0.
            panelContainer.setAlpha(0f);
            panelContainer.setVisibility(View.VISIBLE);
            panelContainer.setLayoutParams(params);
        } else {
            panelContainer.setAlpha(1f);
        }

        Animation anim = new DelayedStartRunnable(this, expand, params);
        anim.setDuration(200);
        panelContainer.startAnimation(anim);
    }


    public final void refreshTags(final DatabaseManager db, final AppContext appState) {
        // The actual refresh runs inside BackgroundTask through the database runner.
        db.runInDatabase(new BackgroundTask(4, this, db, appState));
    }


    public final void renderTagButtons(final Context context, final DatabaseManager db, final AppContext appState) {
        if (tagFlow == null || savedTime == null) {
            return;
        }
        // Old buttons are cleared first so repeated calls do not stack duplicates.
        tagFlow.removeAllViews();
        parseTagString(savedTime.tags, db, appState);
        if (tagList == null) {
            return;
        }
        for (int i = 0; i < tagList.size(); ++i) {
            String tagId = (String) tagList.get(i);
            boolean isDuplicate = false;
            // Looks only at later entries, so for tags a,b,a index 0 is skipped and buttons appear
            // for b and then a.
            for (int next = i+1; next < tagList.size(); next++)
                if (((String) tagList.get(next)).equals(tagId)) {
                    isDuplicate = true;
                    break;
                }
            // Only the last occurrence of a repeated tag gets a button
            if (isDuplicate) {
                continue;
            }
            Button button = new Button(context);
            // The tag view wraps a plain Button; the click handler goes on that inner button, not
            // on the tag view.
            SwipeMenuView tagButton = new SwipeMenuView(
                context,
                tagId,
                false,
                null,
                button,
                appState
            );
            tagButton.setBackgroundResource(R.drawable.s_green);
            tagFlow.addView(tagButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setOnClickListener(
                new ClickAction(
                    this,
                    context,
                    tagId,
                    db,
                    appState,
                    tagButton
                )
            );
            // Runs after addView because the layout params being cast are the ones addView
            // attached to the tag view.
            appState.getAppUtils().setMargins(
                (FlowLayout.LayoutParams) tagButton.getLayoutParams(),
                0,
                0,
                Dimens.smallMargin,
                Dimens.smallMargin
            );
        }
    }


    public final void saveSelection(final long id, final int type, final String tags, final int minValue, final int maxValue, final DatabaseManager db, final AppContext appState) {
        if (savedTime == null) {
            return;
        }
        db.runInDatabase(new Callback(this, tags, id, type, minValue, maxValue, db, appState));
    }

    /**
     * Loads from the hash table once; if getAll returns null, nothing is cached and the next call
     * queries again.
     */
    public final List getCachedList(final DatabaseManager db) {
        List list = cachedList;
        if (list == null) {
            list = db.getHashTable().getAll();
        }

        cachedList = list;
        return cachedList;
    }

    public final int getSelectedHour() {
        // Falls back to 0 when nothing is selected (position -1) or before binding.
        int position = hourPicker.getSelectedItemPosition();
        return position >= 0 && position < hourOptions.length ? (Integer) hourOptions[position] : 0;
    }

    public final int getSelectedMinute() {
        // Falls back to 100, the top of the upper range, when nothing is selected or before
        // binding.
        int position = minutePicker.getSelectedItemPosition();
        return position >= 0 && position < minuteOptions.length ? (Integer) minuteOptions[position] : 100;
    }


    /**
     * Rebuilds one full-width row, rowHeight tall, for each blob entry, sorted with
     * SortComparator(27). The panel expands when there are rows and collapses when there are none.
     */
    public final void populateTags(final Context context, final DatabaseManager db, final AppContext appState) {
        tagContainer.removeAllViews();
        // getAll must return an ArrayList or null, or this cast fails.
        ArrayList tags = (ArrayList) (db.getBlobTable().getAll());
        if (tags != null && tags.size() > 0) {
            Collections.sort(tags, new SortComparator(27));
            for (Object item : tags) {
                SyncOptions tag = (SyncOptions) item;
                View tagRow = new StatsDayRow(this, context, db, appState, tag);
                // This ActionClickListener is the imported app.ui class, not the one of the same
                // name in this package.
                tagRow.setOnClickListener(new ActionClickListener(1, this, tag));
                tagContainer.addView(tagRow, -1, Dimens.rowHeight);
            }
            animatePanel(true);
        } else {
            animatePanel(false);
        }
    }


    /**
     * A negative hourValue or hourHintValue keeps the picker's current value instead of a new one.
     */
    public final void bindTimeSpinners(final Context context, final int hourValue, final int hourHintValue, final DatabaseManager db, final AppContext appState) {
        firstLoad = false;

        int minValue = hourValue;
        if (hourValue < 0)
            minValue = getSelectedHour();

        int maxValue = hourHintValue;
        if (hourHintValue < 0)
            maxValue = getSelectedMinute();

        // Clamping keeps 0 ≤ lower < upper: a computed upper of 0 becomes 100, a lower of 120
        // becomes 0, and lower 50 with upper 50 resets the lower value to 0.
        if (maxValue < 1)
            maxValue = 100;

        if (minValue > 99)
            minValue = 0;

        if (minValue >= maxValue)
            minValue = 0;

        // Item value equals its index, 0 through 99.
        hourOptions = new Integer[100];
        for (int index = 0; index < hourOptions.length; index++) {
            hourOptions[index] = Integer.valueOf(index);
        }

        // Upper 40 sets maxLimit to 39, so lower-picker positions 40..99 are drawn out of range
        // and the lower value stays below the upper one.
        maxLimit[0] = maxValue - 1;
        // Upper-picker index i holds i+1, so lower 10 greys positions 0..9, the values 1..10.
        minLimit[0] = minValue;
        NumberSpinnerAdapter importer = new NumberSpinnerAdapter(context, hourOptions, appState);
        importer.lowerBound = null;
        importer.upperBound = maxLimit;
        hourPicker.setAdapter(importer);

        // Value is index plus one, 1 through 100.
        minuteOptions = new Integer[100];
        for (int idx = 0, val = 1; idx < minuteOptions.length; idx++, val++)
            minuteOptions[idx] = Integer.valueOf(val);

        importer = new NumberSpinnerAdapter(context, minuteOptions, appState);
        importer.lowerBound = minLimit;
        importer.upperBound = null;
        minutePicker.setAdapter(importer);

        // Values equal indexes here, so this finds minValue's own position, which clamping keeps
        // inside 0..99.
        int selectedHourIndex = 0;
        for (int idx = 0; idx < hourOptions.length; idx++)
            if (hourOptions[idx].equals(minValue)) {
                selectedHourIndex = idx;
                break;
            }

        // Defaults to the last item, value 100, so an upper above 100 selects 100 on screen while
        // the larger number is still saved below.
        int selectedMinuteIndex = minuteOptions.length - 1;
        for (int idx = 0; idx < minuteOptions.length; idx++)
            if (minuteOptions[idx].equals(maxValue)) {
                selectedMinuteIndex = idx;
                break;
            }

        hourPicker.setSelection(selectedHourIndex);
        minutePicker.setSelection(selectedMinuteIndex);
        org.apache.xmlbeans.impl.values.a_2.v(minValue, appState.getAppUtils(), hourValueLabel);
        org.apache.xmlbeans.impl.values.a_2.v(maxValue, appState.getAppUtils(), minuteLabel);

        // Stores the clamped pair with savedTime's id, type and current tags.
        if (savedTime != null)
            saveSelection(savedTime.dictionaryId, savedTime.type, savedTime.tags, minValue, maxValue, db, appState);

        refreshTags(db, appState);
        (new Handler()).postDelayed(new DispatchTask(11, this), 500L);
    }
    /**
     * Replaces savedTime's tags with the names found for the chosen ids and keeps its stored
     * range.
     */
    public final void saveTagSelection(final ArrayList chosenTagIds, final DatabaseManager db, final AppContext appState) {
        if (savedTime == null) {
            return;
        }
        long id = savedTime.dictionaryId;
        String tags = null;
        if (chosenTagIds != null && chosenTagIds.size() != 0 && db != null) {
            ArrayList found = new ArrayList<>();
            // found is read right after this call, so only names the task has added by the time
            // runInDatabase returns end up in the string.
            db.runInDatabase(new TagQueryTask(chosenTagIds, db, id, found, 1));
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < found.size(); i++) {
                Tag tag = (Tag) found.get(i);
                // A comma goes only between names, so x and y give "x,y".
                builder.append(builder.length() > 0 ? "," : "");
                builder.append(tag.name);
            }
            // No ids or no names found saves tags as null, not as an empty string.
            if (builder.length() != 0) {
                tags = builder.toString();
            }
        }
        saveSelection(id, savedTime.type, tags, savedTime.learnedFrom, savedTime.learnedTo, db, appState);
    }

    public final void parseTagString(final String input, final DatabaseManager db, final AppContext appState) {
        tagList = new ArrayList<>();
        // A null or empty token list leaves tagList empty and queues no task.
        ArrayList tokens = appState.getAppUtils().splitTrimmed(appState.getAppUtils().trimToNull(input), ",");
        if (tokens == null || tokens.size() == 0) {
            return;
        }
        db.runInDatabase(new ClickListener(this, tokens, appState, db));
    }
}
