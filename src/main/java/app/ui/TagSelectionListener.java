/*
 * Handles a pick in a dictionary chooser: the clicked view's Integer tag selects a dictionary, and
 * when that changes the panel's current id, the panel's tags are cleared and rebuilt from the
 * database. It then updates the label and animates the first content row open or closed. Tag 0
 * means no single dictionary, id 0, unless the list holds exactly one entry. The database is
 * opened only when it is closed, and idle tables are released afterwards.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Dictionary;
import app.ui.handlers.Dimens;

public final class TagSelectionListener implements View.OnClickListener {
    public final Activity activity;
    public final List items;
    public final String[] labels;
    public final SearchFilterPanel owner;
    public final DatabaseManager store;
    public final AppContext profile;

    public TagSelectionListener(SearchFilterPanel searchFilterPanel, List list, DatabaseManager store, Activity activity, AppContext appContext, String[] strArr) {
        this.owner = searchFilterPanel;
        this.items = list;
        this.store = store;
        this.activity = activity;
        this.profile = appContext;
        this.labels = strArr;
    }

    @Override
    public final void onClick(View view) {
        int intValue = ((Integer) view.getTag()).intValue();
        // Valid tags run from 0 to the list size, since tag n maps to item n-1; with three
        // dictionaries, tag 3 picks the third and tag 4 is ignored.
        if (intValue >= 0) {
            List<Dictionary> list = this.items;
            if (intValue <= list.size()) {
                long dictionaryId = 0;
                if (intValue != 0) {
                    dictionaryId = ((Dictionary) list.get(intValue - 1)).id;
                }
                // With a single dictionary, its id is used even for tag 0.
                if (list.size() == 1) {
                    dictionaryId = ((Dictionary) list.get(0)).id;
                }
                SearchFilterPanel searchFilterPanel = this.owner;
                // The panel keeps the current id in its timestamp field, so picking the same
                // dictionary again does nothing.
                if (dictionaryId != searchFilterPanel.timestamp) {
                    searchFilterPanel.timestamp = dictionaryId;
                    ArrayList arrayList = searchFilterPanel.tags;
                    if (arrayList != null) {
                        arrayList.clear();
                    }
                    DatabaseManager store = this.store;
                    store.getClass();
                    Activity activity = this.activity;
                    AppContext appContext = this.profile;
                    // When the database is closed it is opened only for the rebuild, and
                    // releaseIdleTables runs in finally even if building throws.
                    if (DatabaseManager.isDatabaseOpen()) {
                        SearchFilterPanel.buildTagButtons(searchFilterPanel, activity, store, appContext);
                        SearchFilterPanel.requestTagRefresh(searchFilterPanel, store, appContext);
                    } else {
                        try {
                            store.openDatabase();
                            SearchFilterPanel.buildTagButtons(searchFilterPanel, activity, store, appContext);
                            SearchFilterPanel.requestTagRefresh(searchFilterPanel, store, appContext);
                        } finally {
                            store.releaseIdleTables();
                        }
                    }
                    // labels is indexed by the raw tag, so it needs one more entry than the list.
                    searchFilterPanel.countView.setText(this.labels[intValue]);
                    int i = 0;
                    // The row is shown when a specific dictionary is picked, or when only one
                    // exists.
                    boolean z = list.size() == 1 || (list.size() > 1 && intValue != 0);
                    View content = searchFilterPanel.firstContent;
                    if (!(content == null || searchFilterPanel.firstRow == null)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
                        LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) searchFilterPanel.firstRow.getLayoutParams();
                        // The animation starts only if visibility must change: opening needs the
                        // content at zero height, and closing needs a non-zero height.
                        if ((!z || content.getHeight() <= 0) && (z || content.getHeight() != 0)) {
                            if (z) {
                                // Opening grows from zero to one unit plus spacing, for example 40
                                // + 8 = 48; the content is made visible but transparent first, so
                                // the animation reveals it.
                                i = Dimens.unitSize + Dimens.spacing;
                                layoutParams.height = 0;
                                rowParams.height = 0;
                                content.setAlpha(0.0f);
                                content.setVisibility(View.VISIBLE);
                                content.setMinimumHeight(0);
                                content.setLayoutParams(layoutParams);
                                searchFilterPanel.firstRow.setMinimumHeight(0);
                                searchFilterPanel.firstRow.setLayoutParams(rowParams);
                            } else {
                                // Closing starts from the current height, which is pinned as the
                                // minimum on both views so the layout keeps its size until the 200
                                // ms animation shrinks it.
                                i = content.getHeight();
                                content.setAlpha(1.0f);
                                content.setMinimumHeight(i);
                                searchFilterPanel.firstRow.setMinimumHeight(i);
                            }
                            HeightAnimation animation = new HeightAnimation(searchFilterPanel, z, i, layoutParams, rowParams);
                            animation.setDuration(200L);
                            content.startAnimation(animation);
                        }
                    }
                }
            }
        }
    }
}
