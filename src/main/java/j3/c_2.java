/*
 * Flattens a view tree into a list in breadth-first order and reads plain text off single views,
 * so a and d together can gather the text of every TextView under a root.
 */
package j3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's view walker, moved into this package by the shrinker: a lists a view and all views under it, d gives a
 * view's text ("" when it has none).
 */
public final class c_2 {
    public static List<View> a(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // The list is also the work queue: i walks it while children are appended at its end, so
        // the loop ends once every added view is visited, with no recursion. For root → [A, B] and
        // A → [C] the result is root, A, B, C.
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int c = 0; c < group.getChildCount(); c++) {
                    views.add(group.getChildAt(c));
                }
            }
        }
        return views;
    }

    public static String d(View view) {
        // Any TextView subclass, such as EditText or Button, counts; other views, a null view and
        // a null text all give "".
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text != null ? text.toString() : "";
        }
        return "";
    }
}
