/*
 * Holds references to the rows, buttons, spinners and text views of one screen, plus an image Uri
 * and an n4_2 object. Its only logic reports whether the selection bar is marked as selected,
 * which BackgroundTask kind 3 checks.
 */
package app.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.n4_2;

public final class ItemViews
{
    public RelativeLayout wordRow;
    public RelativeLayout ratingRow;
    public TextView rateText;
    public Button leftButton;
    public LinearLayout footerRow;

    public RelativeLayout difficultyRow;
    public Spinner levelSpinner;
    public TextView statusText;

    public LinearLayout headerRow;
    public LinearLayout tagRow;
    public TextView wordCountText;
    public Button rightButton;

    public RelativeLayout timerRow;
    public TextView countText;
    public LinearLayout optionsBar;
    public TextView durationText;

    public LinearLayout selectionBar;
    public Uri imageUri;
    public n4_2 analytics;

    public LinearLayout extraRow;
    public LinearLayout tagsRow;
    public TextView minText;
    public TextView maxText;

    /**
     * True only when selectionBar exists and its tag equals Integer 1. A tag of 1L or "1" does not
     * count, because equals compares against the boxed Integer.
     */
    public final boolean isSelected()
    {
        final View bar = this.selectionBar;
        return bar != null &&
                bar.getTag() != null &&
                this.selectionBar.getTag().equals(1);
    }
}
