/*
 * Holds the view whose click is to be made later; the field is public and can be reassigned.
 */
package app.dictionary;

import android.view.View;

/**
 * A click on a view that is made later by a timer (DispatchTask 5).
 */
public class DelayedClick {
    public View view;

    public DelayedClick(View view) {
        this.view = view;
    }
}
