package app.pager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pager adapter that the code's own adapters extend; they write the library's methods
 * themselves.
 */
public abstract class AnimationRunner extends PagerAdapter {
}
