package com.desmond.squarecamera;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for com.desmond.squarecamera.CameraActivity. There is no camera here: it returns no photo (RESULT_CANCELED). */
public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        // Finishes before showing anything, unlike the library's camera screen.
        finish();
    }
}
