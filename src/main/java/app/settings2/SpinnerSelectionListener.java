/*
 * Spinner listener that saves the chosen option's integer to the SWOOTWORDS_SETTINGS preferences
 * and shows its label in the holder's value view. The constructor used fixes the mode. Mode 0
 * stores SETT_MAX_COUNT_WORD_IN_TEST and accepts positions 0 to 7. Mode 1 stores
 * SETT_SORTING_WORDS and accepts any position inside labels. values and labels are read at the
 * same position, so they must line up, and an out-of-range position changes nothing.
 */
package app.settings2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.dialogs.AppContext;
import app.util.AppUtils;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final SettingsItemView holder;
    /**
     * Preference values, indexed in parallel with labels.
     */
    public final int[] values;
    public final AppContext dialog;
    public final String[] labels;
    public final int mode;

    public SpinnerSelectionListener(SettingsItemView settingsItemView, int[] iArr, AppContext commonDialog, String[] strArr) {
        this.mode = 0;
        this.holder = settingsItemView;
        this.values = iArr;
        this.dialog = commonDialog;
        this.labels = strArr;
    }

    private void clearSelection(AdapterView<?> adapterView) {
    }

    private void resetSelection(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                // The bound is fixed at 8 rather than taken from the arrays, so both need an entry
                // for every position the spinner offers below 8.
                if (i < 8 && i >= 0) {
                    int i2 = this.values[i];
                    AppUtils settings = this.dialog.getAppUtils();
                    SettingsItemView collectionDescription = this.holder;
                    Context context = collectionDescription.context;
                    settings.getClass();
                    SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    editor.putInt("SETT_MAX_COUNT_WORD_IN_TEST", i2);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                    collectionDescription.valueView.setText(this.labels[i]);
                    return;
                }
                return;
            default:
                String[] strArr = this.labels;
                // Bounded by labels, so values must be at least as long; with three labels,
                // position 3 is ignored.
                if (i < strArr.length && i >= 0) {
                    int i3 = this.values[i];
                    AppUtils settings2 = this.dialog.getAppUtils();
                    SettingsItemView collectionDescription2 = this.holder;
                    Context context2 = collectionDescription2.context;
                    settings2.getClass();
                    SharedPreferences.Editor editor2 = context2.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                    editor2.putInt("SETT_SORTING_WORDS", i3);
                    editor2.apply();
                    collectionDescription2.valueView.setText(strArr[i]);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        int i = this.mode;
    }

    /**
     * Same parameter types as the first constructor in a different order; this order selects mode
     * 1.
     */
    public SpinnerSelectionListener(SettingsItemView settingsItemView, String[] strArr, int[] iArr, AppContext dictionaryDialog) {
        this.mode = 1;
        this.holder = settingsItemView;
        this.labels = strArr;
        this.values = iArr;
        this.dialog = dictionaryDialog;
    }
}
