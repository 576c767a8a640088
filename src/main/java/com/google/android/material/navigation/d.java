package com.google.android.material.navigation;

/**
 * The app's navigation bar menu view, moved into this package by the shrinker.
 */
public class d {
}
