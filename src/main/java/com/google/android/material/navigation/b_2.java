package com.google.android.material.navigation;

/**
 * The callback of the navigation menu's presenter, moved into this package by the shrinker: the menu hands it on
 * when it performs an item, and nothing here reads it.
 */
public final class b_2 {
}
