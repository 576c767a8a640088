/*
 * Bundles a panel and a SuggestionLoader as a SuggestionBase; no behavior of its own appears here.
 */
package app.presenter;

import app.support.SuggestionBase;

public final class SuggestionCallbacks extends SuggestionBase
{
    public final VoicePropertyPanel screen;

    public final SuggestionLoader suggestions;

    public SuggestionCallbacks(VoicePropertyPanel screen, SuggestionLoader suggestions)
    {
        this.screen = screen;
        this.suggestions = suggestions;
    }
}
