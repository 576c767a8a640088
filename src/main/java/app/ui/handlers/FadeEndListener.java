/*
 * Animation listener that PackageTextWatcher attaches to its panel fade. When the animation ends,
 * it posts a DeferredActionRunnable with code 14 and itself to a new Handler. The follow-up
 * therefore runs in a later pass of the current thread's message queue, not inside the animation
 * callback. Start and repeat events are ignored.
 */
package app.ui.handlers;

public final class FadeEndListener implements android.view.animation.Animation.AnimationListener
{
    public final PackageTextWatcher owner;
    /**
     * True for a fade-in, which the watcher uses when the field has text, and false for a
     * fade-out.
     */
    public final boolean visible;

    public FadeEndListener(PackageTextWatcher owner, boolean visible)
    {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(android.view.animation.Animation animation)
    {
        new android.os.Handler().post(new DeferredActionRunnable(14, this));
    }

    @Override
    public void onAnimationRepeat(android.view.animation.Animation animation)
    {
    }

    @Override
    public void onAnimationStart(android.view.animation.Animation animation)
    {
    }
}
