package k2;

import android.view.View;

/**
 * The view a hint overlay points at.
 */
public final class t_2 {
    public final View view;

    public t_2(View view) {
        this.view = view;
    }
}
