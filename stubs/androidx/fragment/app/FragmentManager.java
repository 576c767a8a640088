package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Stand-in for androidx.fragment.app.FragmentManager: keeps the activity's fragments and creates their views. */
public class FragmentManager {
    final FragmentActivity activity;
    final ArrayList<Fragment> fragments = new ArrayList<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public Fragment findFragmentById(int id) {
        for (Fragment f : fragments) {
            if (f.id == id) {
                return f;
            }
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (Fragment f : fragments) {
            if (tag.equals(f.tag)) {
                return f;
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Attaches the fragment, runs its create steps and returns its view with the given id. */
    public View add(Fragment fragment, ViewGroup container, int id, Bundle savedState) {
        fragment.id = id;
        fragment.mHost = new FragmentHostCallback(activity);
        fragments.add(fragment);
        fragment.onAttach(activity);
        fragment.onCreate(savedState);
        View view = fragment.onCreateView(activity.getLayoutInflater(), container, savedState);
        fragment.view = view;
        if (view != null && id != View.NO_ID) {
            view.setId(id);
        }
        fragment.onActivityCreated(savedState);
        // A fragment added after the activity has started gets no onStart or onResume here; the
        // library brings it up to the host's state.
        return view;
    }
}
