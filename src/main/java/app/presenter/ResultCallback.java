/*
 * Handles the reply to a server voice sample request started by DictionaryClickListener. While the
 * panel's voiceFlags[0] is set, it hides progress and plays each non-null value of the result map
 * as base64 audio. It then toasts the word's name, updates the download icon, starts polling and
 * clears speaking.
 */
package app.presenter;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;

import app.listeners.ResultListener;
import app.dialogs.AppContext;
import app.model.Word;
import app.session2.AppHelper;

public final class ResultCallback extends ResultListener
{
    public final VoicePropertyPanel screen;
    public final Context context;
    public final AppContext host;
    public final Word word;

    public ResultCallback(VoicePropertyPanel screen, Context context, Word word, AppContext component)
    {
        this.screen = screen;
        this.context = context;
        this.word = word;
        this.host = component;
    }

    @Override
    public void onResult(final Map result)
    {
        // On an inactive panel, nothing below runs, including the reset of speaking.
        if (!this.screen.voiceFlags[0]) return;
        this.screen.hideProgress();
        if (result != null)
        {
            for (String key: (Set<String>) result.keySet())
            {
                String resultText = (String) result.get(key);
                if (resultText != null)
                {
                    // The AppHelper is created once and kept on the panel, so later results reuse
                    // the same player.
                    AppHelper progressDrawable = this.screen.progressListener;
                    if (progressDrawable == null) progressDrawable = new AppHelper();
                    this.screen.progressListener = progressDrawable;
                    this.screen.progressListener.playBase64Audio(resultText);
                }
            }

            // The toast appears only for a non-null result. A null result still updates the icon,
            // polls and resets speaking.
            Toast.makeText(this.context, this.word.name, Toast.LENGTH_SHORT).show();
        }

        this.screen.updateDownloadIcon(this.context, true, this.host);
        this.screen.startPolling(this.context, this.host);
        this.screen.speaking = false;
    }
}
