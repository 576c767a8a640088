package androidx.fragment.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for androidx.fragment.app.FragmentActivity. A layout's {@code <fragment android:name=...>}
 * tag is turned into the named Fragment's view here (the Activity is its window inflater's factory),
 * and the activity's lifecycle, menu and saved state are passed on to its fragments.
 */
public class FragmentActivity extends ComponentActivity {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final FragmentManager fragmentManager = new FragmentManager(this);
    private Bundle savedState;

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    public void supportInvalidateOptionsMenu() {
        invalidateOptionsMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        String className = attrs.getAttributeValue(ANDROID_NS, "name");
        if (className == null) {
            className = attrs.getAttributeValue(null, "class");
        }
        // With no android:id the fragment gets View.NO_ID and saves under "fragment:-1", a key
        // shared by every id-less fragment; the library throws for a <fragment> with no id, tag or
        // parent id.
        int id = attrs.getAttributeResourceValue(ANDROID_NS, "id", View.NO_ID);
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
        Bundle state = savedState == null ? null : savedState.getBundle("fragment:" + id);
        return fragmentManager.add(fragment, (ViewGroup) parent, id, state);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (Fragment f : fragmentManager.fragments) {
            f.onStart();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        for (Fragment f : fragmentManager.fragments) {
            f.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (Fragment f : fragmentManager.fragments) {
            f.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (Fragment f : fragmentManager.fragments) {
            f.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (Fragment f : fragmentManager.fragments) {
            f.onDestroyView();
            f.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragments added with a tag are saved too, under "fragment:-1", but nothing recreates
        // them on restore as the library does.
        for (Fragment f : fragmentManager.fragments) {
            Bundle b = new Bundle();
            f.onSaveInstanceState(b);
            outState.putBundle("fragment:" + f.id, b);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Fragment f : fragmentManager.fragments) {
            f.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Fragments never get onCreateOptionsMenu here, unlike in the library.
        boolean show = super.onPrepareOptionsMenu(menu);
        for (Fragment f : fragmentManager.fragments) {
            if (f.mHasMenu && !f.hidden) {
                f.onPrepareOptionsMenu(menu);
            }
        }
        return show;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        for (Fragment f : fragmentManager.fragments) {
            if (f.mHasMenu && !f.hidden && f.onOptionsItemSelected(item)) {
                return true;
            }
        }
        return false;
    }
}
