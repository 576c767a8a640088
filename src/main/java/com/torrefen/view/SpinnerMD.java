package com.torrefen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerMD extends Spinner {

    /**
     * Fired only by setSelection(int) below.
     */
    public AdapterView.OnItemSelectedListener itemSelectedListener;

    public SpinnerMD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Notifies the listener on every selection, also when the position does not change
    @Override
    public final void setSelection(int position) {
        super.setSelection(position);
        // Listener gets null parent and view and id 0, so it may use only position.
        if(this.itemSelectedListener != null)
            itemSelectedListener.onItemSelected(null, null, position, 0L);
    }
}
