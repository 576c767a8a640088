/*
 * Shows or hides an end icon view: p ties its visibility to whether the edit text i holds text,
 * and s sets it directly. Both do nothing while icon is null.
 */
package f7;

import android.widget.EditText;

/**
 * The app's clear-text end icon of a text field, moved into this package by the shrinker: i the field's edit text,
 * p shows the icon only while there is text.
 */
public class d {
    public EditText i;
    public android.view.View icon;

    public void p() {
        // A null i counts as empty, so the icon goes GONE and takes no space.
        if (icon != null) icon.setVisibility(i != null && i.length() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    public void s(boolean visible) {
        if (icon != null) icon.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
