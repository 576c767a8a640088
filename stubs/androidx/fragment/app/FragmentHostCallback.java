package androidx.fragment.app;

import android.content.Context;

/** Stand-in for androidx.fragment.app.FragmentHostCallback: what a fragment knows of its host activity. */
public class FragmentHostCallback {
    public final Context c;
    public final FragmentActivity f;

    public FragmentHostCallback(FragmentActivity activity) {
        this.c = activity;
        this.f = activity;
    }
}
