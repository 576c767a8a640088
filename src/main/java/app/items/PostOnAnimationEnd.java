/*
 * When an animation on an EditableRowView ends, posts a DeferredActionRunnable with code 28,
 * passing this listener. The runnable goes to a Handler on the calling thread and runs after the
 * callback returns. The start and repeat callbacks do nothing. This class itself never reads the
 * flag or the AppContext.
 */
package app.items;

import android.os.Handler;
import android.view.animation.Animation;

import app.dialogs.AppContext;
import app.ui.handlers.DeferredActionRunnable;

public final class PostOnAnimationEnd implements Animation.AnimationListener
{
    public final EditableRowView owner;
    public final boolean flag;
    public final AppContext listener;

    public PostOnAnimationEnd(EditableRowView owner, boolean flag, AppContext listener)
    {
        this.owner = owner;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        Handler handler = new Handler();
        handler.post(new DeferredActionRunnable(28, this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}
}
