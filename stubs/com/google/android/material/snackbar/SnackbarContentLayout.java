package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrefen.R;

/** Stand-in for com.google.android.material.snackbar.SnackbarContentLayout: the snackbar's row of message and action. */
public class SnackbarContentLayout extends LinearLayout {
    public TextView messageView;
    public Button actionView;

    /**
     * Stays one row; the library's layout stacks the action below the message when space runs
     * short.
     */
    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        messageView = findViewById(R.id.snackbar_text);
        actionView = findViewById(R.id.snackbar_action);
    }
}
