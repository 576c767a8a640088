/*
 * Acts as a click listener and also as an ErrorCallback, whose call runs the same action as a
 * click with a null view.
 */
package app.dispatch2;

import android.view.View;
import android.widget.Button;

import com.torrefen.AStatistics;

import app.callbacks.ErrorCallback;

/**
 * Click listener picked by kind: 13 shows or hides the chart of AStatistics, 25 presses the given
 * button (the storage permission was granted; also run by a TaggedHolder through call).
 */
public final class ButtonHandler implements View.OnClickListener, ErrorCallback {
    public final int kind;
    public final Object target;

    public ButtonHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void call() {
        onClick(null);
    }

    @Override
    public final void onClick(View view) {
        // Every kind other than 13 takes the default path, so target must be a Button there; for
        // 13 it must be an AStatistics.
        switch (kind) {
            case 13: {
                AStatistics statistics = (AStatistics) target;
                // Toggles the chart: it is shown exactly when its scroll view is not visible now.
                statistics.setChartVisible(statistics.chartScroll.getVisibility() != View.VISIBLE);
                break;
            }
            default:
                ((Button) target).performClick();
                break;
        }
    }
}
