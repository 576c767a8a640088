/*
 * J returns a new mutable ArrayList of one element, so callers may add more afterwards.
 */
package ob;

import java.util.ArrayList;

/**
 * The app's list helper, moved into this package by the shrinker: J a list holding the one element.
 */
public final class k_2 {
    public static <T> ArrayList<T> J(T element) {
        ArrayList<T> list = new ArrayList<>();
        list.add(element);
        return list;
    }
}
