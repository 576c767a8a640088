/*
 * Hides the panel's progress only while voiceFlags[0] is set. Mode 0 needs nothing more; other
 * modes also need pendingRequests to be nonzero and reset it to 0 first.
 */
package app.presenter;

public final class PendingUpdateTask implements Runnable
{
    public final VoicePropertyPanel section;
    public final int mode;

    public PendingUpdateTask(VoicePropertyPanel section, int mode)
    {
        this.mode = mode;
        this.section = section;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
            case(0):
                if (this.section.voiceFlags[0]) this.section.hideProgress();
                break;
            default:
                // With pendingRequests at 2, it becomes 0 and progress hides. With 0, nothing
                // happens.
                if (this.section.voiceFlags[0] && this.section.pendingRequests != 0)
                {
                    this.section.pendingRequests = 0;
                    this.section.hideProgress();
                }
        }
    }
}
