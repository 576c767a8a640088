/*
 * Each method passes control straight to listener.onClick with a null view, whatever the database,
 * context and ids are.
 */
package app.chart;

import android.view.View;

import app.db.DatabaseManager;
import app.dialogs.AppContext;

/**
 * The step after ActionClickListener / ActionClickListener2 wrote their state to the boolean
 * table: it goes on to the listener they were given. Nothing in the app builds those two
 * listeners with a ChartActions, so no caller shows more than that.
 */
public final class ChartActions {
    public static void applyAction(DatabaseManager database, int[] ids, View.OnClickListener listener) {
        // The view is null, so the listener must not read it.
        listener.onClick(null);
    }

    public final void proceed(DatabaseManager database, AppContext appContext, int[] ids, View.OnClickListener listener) {
        listener.onClick(null);
    }

    public final void proceedAlternative(DatabaseManager database, AppContext appContext, int[] ids, View.OnClickListener listener) {
        listener.onClick(null);
    }
}
