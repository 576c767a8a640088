/*
 * A plain platform Dialog subclass built on the given context.
 */
package m3;

import android.app.Dialog;
import android.content.Context;

/**
 * The app's cancellable dialog, moved into this package by the shrinker.
 */
public class g1_2 extends Dialog {
    public g1_2(Context context) {
        super(context);
    }
}
