package androidx.fragment.app;

import java.util.ArrayList;

/** Stand-in for androidx.fragment.app.FragmentTransaction: adds fragments without a view (headless) on commit. */
public class FragmentTransaction {
    final FragmentManager manager;
    final ArrayList<Fragment> added = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        fragment.tag = tag;
        added.add(fragment);
        return this;
    }

    /**
     * Runs at once, unlike the library's deferred commit; returns 0, not a negative number.
     */
    public int commitAllowingStateLoss() {
        for (Fragment fragment : added) {
            fragment.mHost = new FragmentHostCallback(manager.activity);
            manager.fragments.add(fragment);
            fragment.onAttach(manager.activity);
            fragment.onCreate(null);
        }
        return 0;
    }
}
