package com.google.android.material.loadingindicator;

/** Stand-in for com.google.android.material.loadingindicator.LoadingIndicatorSpec: the indicator colours. */
public class LoadingIndicatorSpec {
    public int[] d;
}
