/*
 * Sets flag[0] to false, either immediately or after a 500 ms delay, depending on the step. Steps
 * 2, 3, 5, 7 and 8 clear the flag at once. Steps 0, 1, 4 and 6, and any value outside 0 to 8, post
 * a second task (2, 3, 5, 8 and 7 respectively) that clears it 500 ms later. Each new Handler
 * binds to the calling thread's Looper, so run must be called on a thread that has one.
 */
package app.ui.handlers;

public final class DelayedFlagTask implements Runnable
{
    public final int step;
    /**
     * One-element array shared by reference, so the caller that holds the same array sees the
     * reset.
     */
    public final boolean[] flag;

    public DelayedFlagTask(boolean[] flag, int step)
    {
        this.step = step;
        this.flag = flag;
    }

    @Override
    public void run()
    {
        switch (step)
        {
            case 0:
            {
                // Example: a task started with step 0 posts step 2, which sets flag[0] to false
                // 500 ms later.
                new android.os.Handler().postDelayed(new DelayedFlagTask(flag, 2), 500L);
                break;
            }
            case 2:
            {
                flag[0] = false;
                break;
            }
            case 4:
            {
                new android.os.Handler().postDelayed(new DelayedFlagTask(flag, 5), 500L);
                break;
            }
            case 5:
            {
                flag[0] = false;
                break;
            }
            case 6:
            {
                new android.os.Handler().postDelayed(new DelayedFlagTask(flag, 8), 500L);
                break;
            }
            case 8:
            {
                flag[0] = false;
                break;
            }
            case 1:
            {
                new android.os.Handler().postDelayed(new DelayedFlagTask(flag, 3), 500L);
                break;
            }
            case 3:
            {
                flag[0] = false;
                break;
            }
            case 7:
            {
                flag[0] = false;
                break;
            }
            // Any step not listed, such as 9 or -1, goes through step 7 in the same two-stage way.
            default:
            {
                new android.os.Handler().postDelayed(new DelayedFlagTask(flag, 7), 500L);
                break;
            }
        }
    }
}
