/*
 * Depth-first walkers over a view tree, shared by the screen tests. find, shows and clickText
 * match a TextView's whole text exactly, while textWith and dialogShows match part of it. Every
 * walker tests a view before its children, in child order, so the first match in pre-order wins.
 * The dialog helpers all work on ShadowDialog.getLatestDialog, the last dialog created in the
 * test.
 */
package com.torrefen;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** View-walking helpers the screen tests share: find or click a shown text, read the latest dialog. */
public final class Screens {

    /** The first text view under view showing exactly text, or null. */
    public static View find(View view, String text) {
        // The text is compared as a plain string with spans dropped, so "cat" does not match
        // "cats".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a text view under view shows exactly text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** Clicks the text views showing exactly text until one handles the click; whether one did. */
    public static boolean clickText(View view, String text) {
        // performClick returns false when no listener takes the click, and the walk then goes on
        // to later views with the same text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first view under view (or view itself) with a click listener, or null. */
    public static View firstClickable(View view) {
        // A view with a listener is returned before its children, so a clickable row wins over
        // clickable views inside it.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first text view under view whose text contains part, or null. */
    public static TextView textWith(View view, String part) {
        // Part matching means "#home" is found in a text such as "#home work".
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part))
            return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = textWith(((ViewGroup) view).getChildAt(i), part);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Whether the last dialog opened shows the text. */
    public static boolean dialogShows(String text) {
        // With no dialog created yet the result is false instead of a null dereference.
        return ShadowDialog.getLatestDialog() != null
                && textWith(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** The texts of the last dialog opened, one a line, or "" when it is not showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        // A dismissed dialog can still be the latest one, and this gives "" for it.
        if (dialog != null && dialog.isShowing())
            texts(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** Clicks the view showing text in the dialog shown last (the trainings' confirm dialogs are built in code). */
    public static void clickInLatestDialog(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given text, ignoring case; with no
        // match, get(0) throws and fails the test.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Idling the main looper runs whatever the click posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }
}
