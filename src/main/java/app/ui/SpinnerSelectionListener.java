/*
 * Turns a spinner selection into a button click: in every mode the selected position is stored on
 * the button as an Integer tag and the button is clicked, so the button's own listener reads the
 * chosen index from its tag.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int position;
    public final Button target;

    public SpinnerSelectionListener(Button button, int i) {
        this.position = i;
        this.target = button;
    }

    private final void handleFirst(AdapterView adapterView) {
    }

    private final void handleSecond(AdapterView adapterView) {
    }

    private final void handleThird(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        // Every case acts the same way; the mode only picks which identical branch runs.
        int mode = this.position;
        Object valueOf;
        Button button;
        switch (mode) {
            case 0:
                valueOf = Integer.valueOf(i);
                button = this.target;
                button.setTag(valueOf);
                button.performClick();
                return;
            case 1:
                valueOf = Integer.valueOf(i);
                button = this.target;
                button.setTag(valueOf);
                button.performClick();
                return;
            case 2:
                valueOf = Integer.valueOf(i);
                button = this.target;
                button.setTag(valueOf);
                button.performClick();
                return;
            default:
                valueOf = Integer.valueOf(i);
                button = this.target;
                button.setTag(valueOf);
                button.performClick();
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.position;
    }

    private final void handleFourth(AdapterView adapterView) {
    }
}
