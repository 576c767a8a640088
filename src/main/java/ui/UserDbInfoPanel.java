/*
 * Plain holder of view references with no behaviour of its own.
 */
package ui;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.PropertyActionListener;

/**
 * The views of the settings page property_user_db_info: one row (background, head and figure) per
 * count of a user's database, and the sign-in, copy and remove links.
 */
public final class UserDbInfoPanel {
    /** Kept so the 5003 result can run the sign-in and remove listener again. */
    public PropertyActionListener actionListener;
    /**
     * The seven counts come in the same order in each of the four groups, so the n-th row, fone,
     * head and info belong together.
     */
    public RelativeLayout dictionariesRow, wordsRow, tagsRow, exercisesRow, wordRateChangeRow, imagesRow, wordPackageRow;
    public LinearLayout dictionariesFone, wordsFone, tagsFone, exercisesFone, wordRateChangeFone, imagesFone, wordPackageFone;
    public TextView dictionariesHead, wordsHead, tagsHead, exercisesHead, wordRateChangeHead, imagesHead, wordPackageHead;
    public TextView dictionariesInfo, wordsInfo, tagsInfo, exercisesInfo, wordRateChangeInfo, imagesInfo, wordPackageInfo;
    /**
     * The four link views are kept apart from the count rows.
     */
    public TextView signInText, copyToConnectedText, copyToLocalText, removeText;
}
