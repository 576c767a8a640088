package com.google.android.gms.internal.measurement;

import org.json.JSONObject;

/**
 * The app's JSON getters, moved into this package by the shrinker: a key of a server reply as text, Long or Integer,
 * or null when the key is missing or null. Numbers may come as numbers or as text.
 */
public final class e5_2 {

    /** The value as text. */
    public static String m(String key, JSONObject object) {
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) return null;
        return value.toString();
    }

    /** The value as a Long. */
    public static Long l(String key, JSONObject object) {
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof Number) return ((Number) value).longValue();
        return Long.valueOf(value.toString().trim());
    }

    /** The value as an Integer. */
    public static Integer k(String key, JSONObject object) {
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) return null;
        if (value instanceof Number) return ((Number) value).intValue();
        return Integer.valueOf(value.toString().trim());
    }
}
