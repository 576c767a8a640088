/*
 * On each timer tick, posts an empty message to one of the panel's handlers: index 0 targets
 * statusUpdater, any other index targets refreshTask. run() executes on the Timer thread, and the
 * Handler moves the work onto the handler's own thread. Exceptions are caught and printed, because
 * an uncaught one would end the Timer's thread and stop all later ticks.
 */
package app.presenter;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

public final class TickTask extends TimerTask
{
    public final VoicePropertyPanel screen;
    public final int index;

    public TickTask(VoicePropertyPanel screen, int index)
    {
        this.index  = index;
        this.screen = screen;
    }

    @Override
    public void run()
    {
        switch (this.index)
        {
            case(0):
                try
                {
                    // statusUpdater is used without a null check. If it is null, the exception is
                    // caught and printed.
                    Message message = this.screen.statusUpdater.obtainMessage();
                    this.screen.statusUpdater.sendMessage(message);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            default:
                try
                {
                    // refreshTask is only sent to when it is set; a null handler makes the tick a
                    // no-op.
                    Handler refreshTask = this.screen.refreshTask;
                    if (refreshTask != null)
                    {
                        Message message2 = refreshTask.obtainMessage();
                        this.screen.refreshTask.sendMessage(message2);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
        }
    }
}
