package com.google.android.gms.common;

/** Stand-in for com.google.android.gms.common.Feature: a named service feature. */
public class Feature {
    public final String name;

    public Feature(String name) {
        this.name = name;
    }
}
