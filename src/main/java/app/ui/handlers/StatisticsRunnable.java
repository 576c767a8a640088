/*
 * Deferred step for the statistics screen chosen by branch code: 0 refreshes backgroundRow through
 * ViewSupport, any other code calls o() on the progress helper if one exists and then clears the
 * field, which lets StatisticsClickListener build a new helper on its next delete.
 */
package app.ui.handlers;

import app.views.ViewSupport;
import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.AStatistics;

/* AStatistics */
public final class StatisticsRunnable implements Runnable {
    public final AStatistics statistics;
    public final int branch;
    
    public StatisticsRunnable(AStatistics activity, int actionId) {
        branch = actionId;
        statistics = activity;
    }
    
    @Override
    public void run() {
        switch (branch) {
            case 0:
                ViewSupport.refresh(statistics.backgroundRow);
                break;
            default:
                n4_2 helper = statistics.measurementHelper;
                if (helper != null) {
                    helper.o();
                }
                statistics.measurementHelper = null;
                break;
        }
    }
}
