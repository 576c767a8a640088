/*
 * Rewrites a WordItemView's count text each time an animation repeats. The text comes from
 * owner.buildCountSpan, given the stored text and AppContext. The start and end callbacks do
 * nothing.
 */
package app.items;

import android.view.animation.Animation;
import android.widget.TextView;

import app.dialogs.AppContext;

public final class DelayedRefreshListener implements Animation.AnimationListener
{
    public final WordItemView owner;
    public final String text;
    public final AppContext listener;

    public DelayedRefreshListener(WordItemView owner, String text, AppContext listener)
    {
        this.owner = owner;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        WordItemView owner = this.owner;
        TextView countView = owner.countView;
        // The first argument to buildCountSpan is always false here, whatever the row's layout
        // direction.
        boolean isRtl = false;
        String text = this.text;
        AppContext appContext = listener;
        CharSequence formatted = owner.buildCountSpan(isRtl, text, appContext);
        countView.setText(formatted);
    }
}
