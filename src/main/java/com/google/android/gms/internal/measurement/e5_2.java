/*
 * Static readers for one key of a JSONObject. A missing key and JSON null both give null, a Number
 * is converted directly, and any other value goes through its text.
 */
package com.google.android.gms.internal.measurement;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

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

    /** The value as text that the server sent URL-encoded, decoded. */
    public static String text(String key, JSONObject object) throws UnsupportedEncodingException {
        String value = m(key, object);
        // Decoding as UTF-8 also turns '+' into a space, so "a+b" reads as "a b".
        return value != null ? URLDecoder.decode(value, "UTF-8") : null;
    }

    /** The value as a Long. */
    public static Long l(String key, JSONObject object) {
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) return null;
        // A fractional number is truncated: 3.9 gives 3.
        if (value instanceof Number) return ((Number) value).longValue();
        // Text is trimmed first, so " 42 " gives 42; text that is not a whole number throws
        // NumberFormatException.
        return Long.valueOf(value.toString().trim());
    }

    /** The value as an Integer. */
    public static Integer k(String key, JSONObject object) {
        Object value = object.opt(key);
        if (value == null || value == JSONObject.NULL) return null;
        // intValue narrows, so a number beyond int range wraps instead of failing.
        if (value instanceof Number) return ((Number) value).intValue();
        return Integer.valueOf(value.toString().trim());
    }
}
