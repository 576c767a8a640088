package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx.fragment.app.Fragment: the lifecycle methods the code overrides, which
 * FragmentActivity calls at their points, and the members it reads.
 */
public class Fragment {
    /** Set by every lifecycle method, as the library checks. */
    public boolean mCalled;
    /** The fragment adds to the options menu. */
    public boolean mHasMenu;
    public FragmentHostCallback mHost;
    int id = View.NO_ID;
    View view;
    boolean hidden;
    String tag;

    /** The stand-in never removes a fragment. */
    public final boolean isRemoving() {
        return false;
    }

    public void onAttach(Activity activity) {
        mCalled = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onPause() {
        mCalled = true;
    }

    public void onStop() {
        mCalled = true;
    }

    public void onDestroyView() {
        mCalled = true;
    }

    public void onDestroy() {
        mCalled = true;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mCalled = true;
    }

    public final FragmentActivity getActivity() {
        return mHost == null ? null : mHost.mActivity;
    }

    public final Context getContext() {
        return mHost == null ? null : mHost.mContext;
    }

    /**
     * Throws NullPointerException when not attached, where the library throws
     * IllegalStateException.
     */
    public final String getString(int resId) {
        return mHost.mContext.getString(resId);
    }

    public final boolean isAdded() {
        return mHost != null;
    }

    public final boolean isHidden() {
        return hidden;
    }

    /**
     * The result goes to the activity's onActivityResult with this raw code; the library routes it
     * back to this fragment.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        mHost.mActivity.startActivityForResult(intent, requestCode);
    }
}
