/*
 * Passes the end of an animation on a QuestionRowView row to a DelayedTask, which is posted to a
 * Handler on the current thread. The mode decides which task code is posted. The start and repeat
 * callbacks do nothing.
 */
package app.items;

import android.os.Handler;
import android.view.animation.Animation;

import app.ui.handlers.DelayedTask;

public final class AnimationEndListener implements Animation.AnimationListener
{
    public final int mode;
    public final QuestionRowView owner;

    public AnimationEndListener(QuestionRowView owner, int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        switch (mode)
        {
            case 0:
            case 1:
            default:
                break;
        }

    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Mode 0 posts task 17. Every other mode, including 1, posts task 18.
        // QuestionRowView.markWrong creates this listener with mode 0.
        switch (mode)
        {
            case 0:
                fadeInDone(animation);
                break;
            default:
                fadeOutDone(animation);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
        switch (mode)
        {
            case 0:
            case 1:
            default:
                break;
        }
    }

    private final void fadeInDone(Animation animation)
    {
        // new Handler() is bound to the calling thread's Looper. The task therefore runs after
        // this animation callback returns, not inside it.
        new Handler().post(new DelayedTask(17, this));
    }

    private final void fadeOutDone(Animation animation)
    {
        new Handler().post(new DelayedTask(18, this));
    }

    private final void slideInDone(Animation animation)
    {
    }

    private final void slideOutDone(Animation animation)
    {
    }
}
