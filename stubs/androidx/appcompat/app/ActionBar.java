package androidx.appcompat.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ToolbarWidgetWrapper;

/** Stand-in for androidx.appcompat.app.ActionBar: passes each call on to the framework action bar. */
public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = 0;

    private final android.app.ActionBar bar;
    /** The bar's toolbar wrapper, as the library's window action bar has it. */
    public final ToolbarWidgetWrapper decorToolbar;

    ActionBar(Context context, android.app.ActionBar bar) {
        this.bar = bar;
        // This Toolbar never joins a window and setTitle skips the wrapper, whereas the library's
        // bar shows its title through its decor toolbar.
        this.decorToolbar = new ToolbarWidgetWrapper(new Toolbar(context, null), bar.getDisplayOptions());
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setBackgroundDrawable(Drawable d) {
        bar.setBackgroundDrawable(d);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void setElevation(float elevation) {
        bar.setElevation(elevation);
    }

    @SuppressWarnings("deprecation")
    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }
}
