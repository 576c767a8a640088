/*
 * Wraps a single Provider whose j callback receives a menu and an inflater to add items with; the
 * wrapper only stores it.
 */
package androidx.fragment.app;

import android.view.Menu;
import android.view.MenuInflater;

/**
 * The app's menu provider entry, moved into this package by the shrinker: a the provider that adds its items (j).
 */
public class f0_2 {
    public final Provider a;

    public f0_2(Provider provider) {
        a = provider;
    }

    public interface Provider {
        void j(Menu menu, MenuInflater inflater);
    }
}
