/*
 * Copies a spinner selection into one of the owner's labels: mode 0 writes the position as the
 * hour into tvHour, and any other mode writes the position times five into tvMinute. values only
 * bounds which positions are accepted.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;

import app.text.StringUtils;

public final class TimeSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final LayoutChecks owner;
    public final String[] values;
    public final int mode;

    public TimeSpinnerListener(LayoutChecks owner, String[] values, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.values = values;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int index, long id) {
        switch (mode) {
            case 0:
                if (index < values.length && index >= 0) {
                    // Indexes 10 and up print as they are; 0–9 go through StringUtils.concat with
                    // "0".
                    owner.tvHour.setText(index > 9 ? "" + index : StringUtils.concat(index, "0"));
                }
                return;
            default:
                // Minute positions are in steps of five
                if (index < values.length && index >= 0) {
                    // Position 3 gives 15 minutes, and position 1 gives 5, which takes the concat
                    // branch.
                    int minutes = index * 5;
                    owner.tvMinute.setText(minutes > 9 ? "" + minutes : StringUtils.concat(minutes, "0"));
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Clearing the selection changes no label in either mode.
        switch (mode) {
            case 0:
            default:
        }
    }

    private void onFirstSelect(AdapterView adapterView) {
    }

    private void onSecondSelect(AdapterView adapterView) {
    }
}
