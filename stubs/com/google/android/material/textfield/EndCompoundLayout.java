package com.google.android.material.textfield;

import android.view.View;

/** Stand-in for com.google.android.material.textfield.EndCompoundLayout: holds the end icon view. */
public class EndCompoundLayout {
    /** End icon view. */
    public View f;
}
