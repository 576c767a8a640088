/*
 * Sets flag[0] to false after a delay, but only if owner.activity.isStarted is true when the final
 * step runs; otherwise the flag is left as it was. Step 2 posts step 0 after 500 ms. Step 1 posts
 * step 3 after 200 ms. Step 0 and every other step do the check and clear at once.
 */
package app.ui.handlers;

public final class FlagCheckTask implements Runnable
{
    public final int step;
    public final CardPageView owner;
    public final boolean[] flag;

    public FlagCheckTask(CardPageView owner, boolean[] flag, int step)
    {
        this.step = step;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run()
    {
        switch (step)
        {
            case 2:
            {
                new android.os.Handler().postDelayed(new FlagCheckTask(owner, flag, 0), 500L);
                break;
            }
            case 0:
            {
                if (owner.activity.isStarted)
                {
                    flag[0] = false;
                }

                break;
            }
            case 1:
            {
                new android.os.Handler().postDelayed(new FlagCheckTask(owner, flag, 3), 200L);
                break;
            }
            // Step 3 and any unlisted step end here.
            default:
            {
                if (owner.activity.isStarted)
                {
                    flag[0] = false;
                }

                break;
            }
        }
    }
}
