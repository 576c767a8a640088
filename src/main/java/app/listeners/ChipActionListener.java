/*
 * Runs a two-step click: the chip leaves the layout first, and then trigger's own click listener
 * runs synchronously through performClick.
 */
package app.listeners;

import android.view.View;
import android.widget.Button;

/** Clicked after a tag chip's tap feedback: the chip is hidden, then trigger (if any) is clicked. */
public final class ChipActionListener implements View.OnClickListener {
    public final View chip;
    public final Button trigger;
    public final int kind;

    public ChipActionListener(View chip, Button trigger, int kind) {
        this.chip = chip;
        this.trigger = trigger;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // GONE rather than INVISIBLE, so the chip also frees its space.
        this.chip.setVisibility(View.GONE);
        if (this.trigger != null) {
            this.trigger.performClick();
        }
    }
}
