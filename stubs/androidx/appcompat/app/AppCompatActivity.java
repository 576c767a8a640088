/*
 * Framework themes work here; the library throws unless the theme descends from Theme.AppCompat.
 */
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for androidx.appcompat.app.AppCompatActivity. The support action bar wraps the
 * window's framework action bar, so the activity's theme must have one (for example
 * android:Theme.Material.Light.DarkActionBar); without it getSupportActionBar() returns null.
 */
public class AppCompatActivity extends FragmentActivity {
    private ActionBar supportActionBar;
    private final AppCompatDelegate delegate = new AppCompatDelegate(this);

    public AppCompatDelegate getDelegate() {
        return delegate;
    }

    public ActionBar getSupportActionBar() {
        if (supportActionBar == null && getActionBar() != null) {
            supportActionBar = new ActionBar(this, getActionBar());
        }
        return supportActionBar;
    }
}
