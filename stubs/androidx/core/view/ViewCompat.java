package androidx.core.view;

import android.view.View;

import t0.o_2;
import t0.s1_2;

/** Stand-in for androidx.core.view.ViewCompat: hands a view's window insets to the app's insets listener. */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setOnApplyWindowInsetsListener(View view, o_2 listener) {
        // A null listener is wrapped too, where ViewCompat clears the view's listener.
        view.setOnApplyWindowInsetsListener((v, insets) -> listener.k(v, new s1_2(insets)).insets);
    }
}
