package com.google.android.material.expandable;

/** Stand-in for com.google.android.material.expandable.ExpandableWidgetHelper: the expanded flag. */
public class ExpandableWidgetHelper {
    public boolean a;
}
