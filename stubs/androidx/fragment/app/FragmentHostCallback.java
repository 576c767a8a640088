package androidx.fragment.app;

import android.content.Context;

/** Stand-in for androidx.fragment.app.FragmentHostCallback: what a fragment knows of its host activity. */
public class FragmentHostCallback {
    public final Context mContext;
    public final FragmentActivity mActivity;

    public FragmentHostCallback(FragmentActivity activity) {
        this.mContext = activity;
        this.mActivity = activity;
    }
}
