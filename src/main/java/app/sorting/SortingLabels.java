/*
 * Maps a sort mode number to its localized label through a fixed table.
 */
package app.sorting;

import android.content.Context;

import com.torrefen.R;

/**
 * The names of the word orders (the sorting setting and the export's order), by mode: 0/1 by
 * learning up/down, 2/3 by name A-Z/Z-A, 4/5 by date oldest/newest first, 6/7 by level up/down.
 */
public final class SortingLabels {
    private static final int[] LABELS = {R.string.by_learning_asc, R.string.by_learning_desc, R.string.by_name_asc,
            R.string.by_name_desc, R.string.by_date_asc, R.string.by_date_desc, R.string.by_level_asc, R.string.by_level_desc};

    public static String getSorting(Context context, int mode) {
        // mode indexes the table directly, so only 0 to 7 work, e.g. 5 gives by_date_desc. Other
        // values throw ArrayIndexOutOfBoundsException.
        return context.getString(LABELS[mode]);
    }
}
