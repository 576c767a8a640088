/*
 * Runs one of five deferred actions chosen by mode. screen and host are held as Object and cast to
 * the types each branch needs. Mode 0 runs a ProgressTask and hides panel progress, and mode 1
 * posts a TaskRunnable after 500 ms. Mode 2 passes an id and count to the AStart
 * measurementHelper. Mode 3 and the default branch run an AudioCallback and show a server
 * connection error on the word add or word edit screen. Every branch except mode 2 acts only while
 * its screen's active flag is set.
 */
package app.presenter;

import android.os.Handler;

import com.torrefen.AStart;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.R;
import com.torrefen.property.voice.APropertyVoiceLoad;

import java.util.ArrayList;

import app.tasks.TaskRunnable;
import app.ui.AudioCallback;
import app.ui.handlers.Dimens;
import app.ui.handlers.WordSpinnerListener;
import task.base.Step;

public final class DelayedTask extends Step
{
    public final Object screen;
    public final Object host;
    public final int mode;

    /**
     * The mode fixes the expected types. 0 expects VoicePropertyPanel with ProgressTask; 1 expects
     * APropertyVoiceLoad with ArrayList; 2 expects AStart with int[]. Any other mode expects
     * WordSpinnerListener with AudioCallback. A mismatched pair throws ClassCastException in
     * execute().
     */
    public DelayedTask(int mode, Object screen, Object host)
    {
        this.mode   = mode;
        this.screen = screen;
        this.host   = host;
    }


    @Override
    public void execute()
    {
        switch (mode)
        {
            case(0):
                if (((VoicePropertyPanel)this.screen).voiceFlags[0])
                {
                    ((ProgressTask)this.host).execute();
                    ((VoicePropertyPanel)this.screen).hideProgress();
                }
                break;
            case(1):
                if (((APropertyVoiceLoad)this.screen).resumed[0])
                {
                    boolean flag = Dimens.debug;
                    (new Handler()).postDelayed(new TaskRunnable(8, this, (ArrayList)this.host), 500);
                }
                break;
            case(2):
                // host is read as {id, count}. With {3, 10}, count 10 passes, j(10) runs only if
                // d() is not 10, and then l(3) runs. With a count of 0 or less, nothing happens.
                int count = ((int[])this.host)[1];
                if (count >= 1)
                {
                    int id = ((int[])this.host)[0];
                    if (((AStart)this.screen).measurementHelper != null)
                    {
                        if (((AStart)this.screen).measurementHelper.d() != count)
                            ((AStart)this.screen).measurementHelper.j(count);
                        ((AStart)this.screen).measurementHelper.l(id);
                    }
                }
                break;
            case(3):
                // screen is a WordSpinnerListener whose activity must be an AWordAdd. The message
                // shows only while started is true.
                AWordAdd wordAdd = (AWordAdd)((WordSpinnerListener)this.screen).activity;
                if (wordAdd.started)
                {
                    ((AudioCallback)this.host).execute();
                    wordAdd.appComponents.getDialogs().showMessage(wordAdd, wordAdd.getString(R.string.error_connecting_to_server_2), null);
                }
                break;
            default:
                // The default branch expects an AWordEdit activity and shows the message only
                // while activeFlag[0] is set.
                AWordEdit wordEdit = (AWordEdit)((WordSpinnerListener)this.screen).activity;
                if (wordEdit.activeFlag[0])
                {
                    ((AudioCallback)this.host).execute();
                    wordEdit.appHelper.getDialogs().showMessage(wordEdit, wordEdit.getString(R.string.error_connecting_to_server_2), null);
                }
        }
    }
}
