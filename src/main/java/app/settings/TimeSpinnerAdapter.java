/*
 * A plain ArrayAdapter using the platform's simple item for the closed spinner and the dropdown
 * item for the open list.
 */
package app.settings;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The hour or minute choices of the reminder time form.
 */
public final class TimeSpinnerAdapter extends ArrayAdapter<String> {
    public TimeSpinnerAdapter(Context context, String[] values) {
        super(context, android.R.layout.simple_spinner_item, values);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
