/*
 * Reports failures and progress. Mode 0 hides the server source layout and shows a connection
 * error. Mode 1, only while the panel's voiceFlags[0] is set, shows that error, hides progress and
 * clears speaking so a new server sample can be requested. Mode 2 updates a DictionaryState
 * progress dialog from an int[] holding {id, count}. screen and host are held as Object so one
 * class can carry both shapes.
 */
package app.presenter;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.R;

import app.dialogs.AppContext;
import app.loading.DictionaryState;
import task.base.Step;

public final class ProgressTask extends Step
{
    public final Object screen;
    public final Context context;
    public final Object host;
    public final int mode;

    /**
     * mode should be 0 or 1 here. Any other value reaches the int[] branch and casts a
     * VoicePropertyPanel to DictionaryState.
     */
    public ProgressTask(VoicePropertyPanel screen, Context context, AppContext component, int mode)
    {
        this.mode = mode;
        this.screen = screen;
        this.context = context;
        this.host = component;
    }

    /**
     * Fixes mode 2. The int[] is read only when execute() runs, so values written into it after
     * construction are the ones used.
     */
    public ProgressTask(DictionaryState screen, int[] flag, Context context)
    {
        this.mode = 2;
        this.screen = screen;
        this.host = flag;
        this.context = context;
    }


    @Override
    public void execute()
    {
        switch (mode)
        {
            case(0):
                ((VoicePropertyPanel)this.screen).serverSourceLayout.setVisibility(View.GONE);
                VoicePropertyPanel.showConnectionError(((VoicePropertyPanel)this.screen), this.context, (AppContext)this.host);
                break;
            case(1):
                if (((VoicePropertyPanel)this.screen).voiceFlags[0])
                {
                    VoicePropertyPanel.showConnectionError(((VoicePropertyPanel)this.screen), this.context, (AppContext)this.host);
                    ((VoicePropertyPanel)this.screen).hideProgress();
                    ((VoicePropertyPanel)this.screen).speaking = false;
                }
                break;
            default:
                int count = ((int[])this.host)[1];
                if (count >= 1)
                {
                    int id = ((int[])this.host)[0];
                    // Nothing happens with a null dialog or a negative id: {-1, 5} is skipped.
                    if (((DictionaryState)this.screen).progressDialog != null && id >= 0)
                    {
                        // When the dialog's b is false, o() is called on it, the field is cleared,
                        // showProgressDialog(context, true) makes a new one, and k() receives the
                        // loading string.
                        if (!((n4_2)((DictionaryState)this.screen).progressDialog).b)
                        {
                            ((n4_2)((DictionaryState)this.screen).progressDialog).o();
                            ((DictionaryState)this.screen).progressDialog = null;
                            ((DictionaryState)this.screen).showProgressDialog(this.context, true);
                            String loading = this.context.getResources().getString(R.string.loading);
                            n4_2 dialog = (n4_2) ((DictionaryState) this.screen).progressDialog;
                            if (dialog != null)
                                dialog.k(loading);
                        }

                        // With {4, 20}, j(20) runs only if d() is not 20, and then l(4) runs. The
                        // same pattern appears in DelayedTask mode 2.
                        if (((n4_2) ((DictionaryState) this.screen).progressDialog).d() != count)
                            ((n4_2) ((DictionaryState) this.screen).progressDialog).j(count);
                        ((n4_2) ((DictionaryState) this.screen).progressDialog).l(id);
                    }
                }
        }
    }
}
