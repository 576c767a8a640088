/*
 * Turns a view and all its descendants into nested JSON, depth first and in child order.
 */
package app.hierarchy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a view tree as JSON: each view's class name, id, text and children.
 */
public final class ViewTreeSerializer {
    public static JSONObject toJson(View view) throws JSONException {
        JSONObject json = new JSONObject();
        // getCanonicalName is null for anonymous and local classes, and put with null removes the
        // key, so classname is absent for them.
        json.put("classname", view.getClass().getCanonicalName());
        // Views without an id give -1 (View.NO_ID).
        json.put("id", view.getId());
        if (view instanceof TextView) json.put("text", ((TextView) view).getText().toString());
        JSONArray children = new JSONArray();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recursion depth equals the depth of the view tree.
            for (int i = 0; i < group.getChildCount(); i++) children.put(toJson(group.getChildAt(i)));
        }
        json.put("childviews", children);
        return json;
    }
}
