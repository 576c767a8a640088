/*
 * Static helpers for styling views from resources, joining text, formatting numbers and reading
 * the clock, plus a lookup of a SchemaType by handle in the type system tied to a class's loader.
 */
package org.apache.xmlbeans.impl.values;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * The app's own text, colour and size helpers, moved into this package by the shrinker: the screens colour and size
 * their views through them, and the presentation schema types look up their SchemaType here.
 */
public final class a_2 {

    /** Text colour of a view from a colour resource. */
    public static void u(int colorId, Resources resources, TextView view) {
        // getColor with a null theme resolves the colour without any theme attributes.
        view.setTextColor(resources.getColor(colorId, null));
    }

    /** Background colour of a layout from a colour resource. */
    public static void s(int colorId, Resources resources, View view) {
        // s and t do the same thing: both set a solid background colour from the resource.
        view.setBackgroundColor(resources.getColor(colorId, null));
    }

    /** Background colour of a container from a colour resource. */
    public static void t(int colorId, Resources resources, View view) {
        view.setBackgroundColor(resources.getColor(colorId, null));
    }

    /** Text size of a view in sp; hands the utils on, so calls chain. */
    public static <T> T k(T utils, TextView view, float size, Object context) {
        // setTextSize(float) takes sp, so the size follows the user's font scale; returning utils
        // lets the caller chain the next call, and j behaves the same.
        view.setTextSize(size);
        return utils;
    }

    /** Text size of a view in sp; hands the utils on, so calls chain. */
    public static <T> T j(T utils, TextView view, float size, Object context) {
        view.setTextSize(size);
        return utils;
    }

    /** Current time in ms: creation times, guids and timers. */
    public static long i() {
        // Wall-clock time, which jumps if the device clock is changed.
        return System.currentTimeMillis();
    }

    /** The schema type behind a generated presentation type. */
    public static SchemaType r(Class<?> type, String typeSystem, String handle) {
        // Finds the type system by name through the class's loader and resolves the handle in it;
        // the cast throws ClassCastException if the handle names something other than a
        // SchemaType.
        return (SchemaType) XmlBeans.typeSystemForClassLoader(type.getClassLoader(), typeSystem).resolveHandle(handle);
    }

    /** Two texts joined by a separator. */
    public static String p(String first, String separator, String second) {
        // Plain concatenation: ("a", "-", "b") gives "a-b", and a null part becomes the text
        // "null".
        return first + separator + second;
    }

    /** Two texts joined. */
    public static String o(String first, String second) {
        return first + second;
    }

    /** A number as text. */
    public static String l(long value, Object utils) {
        // 42 gives "42", with no grouping or locale formatting.
        return String.valueOf(value);
    }

    /** A number shown in a view. */
    public static void v(long value, Object utils, TextView view) {
        // Puts the same digits that l would give straight into the view.
        view.setText(String.valueOf(value));
    }

    /** The trimmed text of a field. */
    public static String n(EditText field, Object utils) {
        // Surrounding whitespace is removed, so "  Ann " gives "Ann".
        return field.getText().toString().trim();
    }
}
