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
 * Stand-in for androidx.fragment.app.Fragment under the shrunk member names the code overrides:
 * y onAttach, A onCreate, C onCreateView, w onActivityCreated, L onStart, J onResume, I onPause,
 * M onStop, D onDestroyView, F onDestroy, K onSaveInstanceState, B onPrepareOptionsMenu,
 * H onOptionsItemSelected. FragmentActivity calls them at those points.
 */
public class Fragment {
    /** Set by every lifecycle method, as the library checks. */
    public boolean F;
    /** The fragment adds to the options menu. */
    public boolean D;
    public FragmentHostCallback t;
    int id = View.NO_ID;
    View view;
    boolean hidden;
    String tag;

    /** The stand-in never removes a fragment. */
    public final boolean isRemoving() {
        return false;
    }

    public void y(Activity activity) {
        F = true;
    }

    public void A(Bundle savedInstanceState) {
        F = true;
    }

    public View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void w() {
        F = true;
    }

    public void L() {
        F = true;
    }

    public void J() {
        F = true;
    }

    public void I() {
        F = true;
    }

    public void M() {
        F = true;
    }

    public void D() {
        F = true;
    }

    public void F() {
        F = true;
    }

    public void K(Bundle outState) {
    }

    public void B(Menu menu) {
    }

    public boolean H(MenuItem item) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        F = true;
    }

    /** getActivity */
    public final FragmentActivity k() {
        return t == null ? null : t.f;
    }

    /** getContext */
    public final Context m() {
        return t == null ? null : t.c;
    }

    /** getString */
    public final String q(int resId) {
        return t.c.getString(resId);
    }

    /** isAdded */
    public final boolean t() {
        return t != null;
    }

    /** isHidden */
    public final boolean u() {
        return hidden;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        t.f.startActivityForResult(intent, requestCode);
    }
}
