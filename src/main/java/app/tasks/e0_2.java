/*
 * Looks up one object per exact Class key in a HashMap; n simply calls a, and a type that was
 * never registered yields null.
 */
package app.tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's component container, moved into this package by the shrinker: a and n give the component of a type.
 */
public class e0_2 {
    public final Map<Class<?>, Object> components = new HashMap<>();

    public Object a(Class<?> type) {
        return components.get(type);
    }

    public Object n(Class<?> type) {
        return a(type);
    }
}
