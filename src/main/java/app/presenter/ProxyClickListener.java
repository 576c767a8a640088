/*
 * Forwards a tap to one of the panel's spinners by calling performClick on it, so another view can
 * open that spinner. Index 0 opens the source spinner, 1 the device language key spinner, 2 the
 * server language key spinner, and any other value the server name spinner.
 */
package app.presenter;

import android.view.View;

public final class ProxyClickListener implements View.OnClickListener
{
    public final VoicePropertyPanel screen;
    public final int index;

    public ProxyClickListener(VoicePropertyPanel screen, int index)
    {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void onClick(View v)
    {
        switch (this.index)
        {
            case(0):
                this.screen.sourceSpinner.performClick();
                break;
            case(1):
                this.screen.deviceLangKeySpinner.performClick();
                break;
            case(2):
                this.screen.serverLangKeySpinner.performClick();
                break;
            default:
                this.screen.serverNameSpinner.performClick();
                break;
        }
    }
}
