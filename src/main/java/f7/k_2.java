/*
 * Toggles the drop-down of the autocomplete field f and mirrors its state on the field's activated
 * flag. Every call does nothing while f is null.
 */
package f7;

import android.widget.AutoCompleteTextView;

/**
 * The app's drop-down end icon of a text field, moved into this package by the shrinker: t shows or hides the
 * drop-down of the field.
 */
public class k_2 {
    public AutoCompleteTextView f;

    public void t() {
        if (f == null) return;
        // Branching on isPopupShowing lets one call both open and close the list.
        if (f.isPopupShowing()) f.dismissDropDown();
        else f.showDropDown();
    }

    /** Whether the drop-down was showing when s was last called. */
    public boolean m;

    /** Marks the end icon as checked while the drop-down shows. */
    public void s(boolean showing) {
        if (f != null) f.setActivated(showing);
    }
}
