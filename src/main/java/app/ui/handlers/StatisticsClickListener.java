/*
 * Click handler for the statistics screen's delete flow, chained through branch codes: 0 shows a
 * yes/no confirmation whose yes button carries a code-2 listener; 2 collects the dictionaries,
 * opens a progress helper and runs a MultiTask with ClickCallback 9 plus a code-3 listener; code 3
 * or any other unnamed code hides the mask and schedules StatisticsRunnable code 1 one second
 * later to close that helper. Code 1 just finishes the screen.
 */
package app.ui.handlers;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import app.clicks.ClickCallback;
import app.db.DictionaryDao;
import app.dictionary.MultiTask;
import app.model.Dictionary;
import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.AStatistics;
import com.torrefen.R;

import java.util.ArrayList;
import java.util.List;

/* AStatistics */
public final class StatisticsClickListener implements View.OnClickListener {
    public final AStatistics statistics;
    public final int branch;
    
    public StatisticsClickListener(AStatistics activity, int reset) {
        branch = reset;
        statistics = activity;
    }
    
    @Override
    public void onClick(View view) {
        switch (branch) {
            case 0:
                Button yesButton = new Button(statistics);
                // The Button exists only to carry the code-2 listener into showConfirm; the next
                // two button slots are passed as null.
                yesButton.setOnClickListener(
                        new StatisticsClickListener(statistics, 2));
                String infoText = statistics.getString(R.string.are_you_sure_you_want_to_delete_all_statistics_of_this_dictionary);
                statistics
                        .getAppComponent()
                        .getDialogs()
                        .showConfirm(statistics,
                                infoText,
                                yesButton, null, null, R.string.yes, R.string.no);
                break;
            case 1:
                statistics.finish();
                break;
            case 2:
                List<Dictionary> filteredDictionaries = new ArrayList<>();
                // add one selected dictionary
                if (statistics.dictionarySpinner.getSelectedItemPosition() > 0
                        && statistics.dictionarySpinner
                        .getSelectedItemPosition() - 1 < statistics.dictionaries
                        .size()) {
                    filteredDictionaries
                            .add((Dictionary) statistics.dictionaries
                                    .get(statistics.dictionarySpinner
                                            .getSelectedItemPosition() - 1));
                } else {
                    // load all from database
                    DictionaryDao dictionaryDao = statistics
                            .getHelper().getHashTable();
                    statistics.getAppComponent();
                    List<Dictionary> result = dictionaryDao
                            .getAll();
                    // Nothing to process: returns before any progress helper is shown.
                    if (result == null
                            || result.size() == 0) {
                        return;
                    }
                    filteredDictionaries.addAll(result);
                }
                if (filteredDictionaries.size() == 0) {
                    break;
                }
                // A helper left from an earlier run is reused as is; StatisticsRunnable code 1
                // clears the field, so the next delete builds a fresh one.
                if (statistics.measurementHelper == null) {
                    statistics.measurementHelper = new n4_2();
                    // show dialog
                    statistics.measurementHelper.n(
                            statistics,
                            Dimens.baseDelay * 5, true);
                    statistics.measurementHelper
                            .k(statistics
                                    .getResources()
                                    .getString(R.string.deleting));
                    statistics.measurementHelper.i();
                }
                // The code-3 listener is handed to MultiTask as its second argument; this class
                // never calls it itself.
                new MultiTask(
                        new ClickCallback(9, statistics,
                                filteredDictionaries),
                        new StatisticsClickListener(statistics,
                                3)).execute();
                break;
            default:
                // The progress helper stays open one more second after the mask is hidden, until
                // StatisticsRunnable code 1 runs.
                statistics.hideMask();
                new Handler()
                        .postDelayed(new StatisticsRunnable(statistics, 1),
                                1000);
                break;
        }
    }
}
