/*
 * Sorts Tag objects by lastAddToWord, newest first, by comparing the right tag against the left
 * one.
 */
package users;

import com.torrefen.sharedPackage.AWordPackageUsers;

import java.util.Comparator;

import app.model.Tag;

/** Orders tag suggestions: the tag last added to a word first. */
public final class TagComparator implements Comparator {
    public final int kind;
    public final AWordPackageUsers activity;

    public TagComparator(int kind, AWordPackageUsers activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final int compare(Object left, Object right) {
        // Swapping the arguments gives descending order: a time of 20 sorts before 10. Equal times
        // give 0, and a non-Tag argument throws ClassCastException.
        return Long.compare(((Tag) right).lastAddToWord, ((Tag) left).lastAddToWord);
    }
}
