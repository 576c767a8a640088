/*
 * Runs as a Task2 for an ItemSelectListener whose owner is the settings view and whose extra is
 * the DatabaseManager. It re-saves the current NotificationTime with a new mode and refreshes the
 * tags. It then collapses or expands the view's summary row with an ExpandCollapseAnimation,
 * opening it for mode 0 and closing it for any other value.
 */
package app.settings;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.NotificationTime;
import app.task.Task2;
import app.ui.ExpandCollapseAnimation;
import app.ui.ItemSelectListener;
import app.ui.handlers.Dimens;

import java.util.Objects;

/**
 * Saves the chosen mode and animates the summary row open (mode 0) or closed.
 */
public final class StatsExpandTask extends Task2 {
    public final ItemSelectListener holder;
    public final int expand;

    public StatsExpandTask(ItemSelectListener itemSelectListener, int expand) {
        super(0);
        this.holder = itemSelectListener;
        this.expand = expand;
    }

    @Override
    public final void run() {
        // Only the mode changes. Dictionary, tags and range are re-saved from the current
        // NotificationTime.
        NotificationSettingsView notificationSettingsView = (NotificationSettingsView) this.holder.owner;
        DatabaseManager databaseManager = (DatabaseManager) this.holder.extra;
        AppContext appContext = this.holder.appContext;
        NotificationTime notificationTime = notificationSettingsView.savedTime;
        // With no saved time nothing is written. The tags are still refreshed, and savedTime must
        // be non-null by then or requireNonNull throws.
        if (notificationTime != null) {
            long dictionaryId = notificationTime.dictionaryId;
            String tags = notificationTime.tags;
            int rangeStart = notificationTime.learnedFrom;
            int rangeEnd = notificationTime.learnedTo;
            notificationSettingsView.saveSelection(dictionaryId, this.expand, tags, rangeStart, rangeEnd, databaseManager, appContext);
        }
        notificationSettingsView.refreshTags(databaseManager, appContext);
        Objects.requireNonNull(notificationSettingsView.savedTime);
        boolean expanding = this.expand == 0;
        View view = notificationSettingsView.summaryRow;
        if (view != null) {
            Animation expandCollapseAnimation;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // only animate when the row is not already in the requested state
            if ((!expanding || view.getHeight() <= 0) && (expanding || view.getHeight() != 0)) {
                int height;
                if (expanding) {
                    // An expand starts from height 0 and fully transparent, with the row made
                    // visible first, and grows toward rowHeight. A collapse starts from the
                    // current measured height.
                    height = Dimens.rowHeight;
                    layoutParams.height = 0;
                    view.setAlpha(0.0f);
                    view.setVisibility(View.VISIBLE);
                    view.setLayoutParams(layoutParams);
                } else {
                    height = view.getHeight();
                    view.setAlpha(1.0f);
                }
                expandCollapseAnimation = new ExpandCollapseAnimation(notificationSettingsView, expanding, layoutParams, height, 1);
                expandCollapseAnimation.setDuration(200);
                view.startAnimation(expandCollapseAnimation);
            }
        }
    }
}
