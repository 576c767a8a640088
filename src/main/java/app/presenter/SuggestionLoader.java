/*
 * Rebuilds the server language key spinner from a list of server voices. updateSuggestions keeps
 * the voice names that start with the selected dictionary's language code and shows or hides the
 * server voice rows by whether any matched. It marks names already stored locally, preselects the
 * name saved in setting 34, and attaches an ItemSelectListener that receives the full voice list.
 * Nothing beyond showing the source layout happens unless a server dictionary is selected and
 * serverDictText carries tag 1.
 */
package app.presenter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.torrefen.R;

import java.util.List;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.edit.ItemSelectListener;
import app.items.SpinnerAdapter2;
import app.model.Dictionary;
import app.model.CardStat;
import app.model.VoiceInfo;
import app.model.VoiceRecord;
import app.support.SuggestionBase;
import app.ui.handlers.Dimens;

public final class SuggestionLoader extends SuggestionBase
{
    public final VoicePropertyPanel screen;
    public final Context context;
    public final DatabaseManager db;
    public final AppContext host;

    /**
     * Note the argument order: context comes first, unlike the panel helpers in this package.
     */
    public SuggestionLoader(Context context, VoicePropertyPanel screen, DatabaseManager hashTable, AppContext component)
    {
        this.screen = screen;
        this.context = context;
        this.db = hashTable;
        this.host = component;
    }

    /**
     * voiceInfo must hold VoiceInfo elements. Null elements and elements with a null name are
     * skipped.
     */
    public void updateSuggestions(List voiceInfo)
    {
        // The source layout is made visible before any check, so it shows even when the rest
        // returns without changes.
        this.screen.serverSourceLayout.setVisibility(View.VISIBLE);
        if (this.screen.serverDictSpinner.getSelectedItem() != null
                && this.screen.serverDictText.getText() != null
                && (this.screen.serverDictText.getTag() != null && this.screen.serverDictText.getTag().equals(1)))
        {
            Dictionary dict = VoicePropertyPanel.getSelectedDictionary(this.screen.serverDictSpinner, this.db);
            if (dict != null)
            {
                String transText = dict.getLanguage(this.host).code;
                // A code of " EN " becomes "en". It matches both "en-US-A" and "EN-GB-B", because
                // names are lowercased before startsWith.
                transText = transText.trim().toLowerCase();
                if (transText != null && !transText.isEmpty())
                {
                    // The HashSet drops duplicate names. Spinner order follows the set's
                    // iteration, not the order of voiceInfo.
                    java.util.HashSet<String> suggestions = new java.util.HashSet();
                    for (VoiceInfo item: (java.util.List<VoiceInfo>)voiceInfo)
                    {
                        if (item == null) continue;
                        if (item.name != null && item.name.toLowerCase().startsWith(transText))
                            suggestions.add(item.name);
                    }

                    // These five rows expand together when at least one name matched and collapse
                    // together when none did.
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverLangKeyLayout, suggestions.size() > 0);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverInfoTopLayout, suggestions.size() > 0);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverNameLayout, suggestions.size() > 0);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverListenLayout, suggestions.size() > 0);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverWordCountLayout, suggestions.size() > 0);
                    // The download row is only collapsed here when nothing matched. Otherwise it
                    // is left as it was.
                    if (suggestions.size() < 1)
                        VoicePropertyPanel.animateGroupHeight(this.screen.serverDownloadRow, false);
                    VoicePropertyPanel.animateViewAlpha(this.screen.serverInfoText, suggestions.size() > 0);
                    // The subscribe text's alpha is touched only while the panel is not listening.
                    if (!this.screen.isListening())
                        VoicePropertyPanel.animateViewAlpha(this.screen.serverSubscribeText, suggestions.size() > 0);
                    // The warning fades in exactly when no name matched, the opposite of the info
                    // text.
                    VoicePropertyPanel.animateViewAlpha(this.screen.serverWarnText, suggestions.size() == 0);
                    this.db.getBooleanTable();
                    // Setting 34, for this dictionary and user, supplies the text compared with
                    // each name to choose the initial selection.
                    CardStat register = this.db.getBooleanTable().findSetting(34, dict.id, Dimens.getUserId());
                    List items = this.screen.loadServerVoices(dict.id, this.db);
                    // alive[g] becomes true when a locally stored VoiceRecord has the same voice
                    // name as list[g], ignoring case. The spinner highlights those entries.
                    boolean[] alive = new boolean[suggestions.size()];
                    java.util.ArrayList<String> list = new java.util.ArrayList(suggestions);
                    int selection = 0;
                    // With list ["en-a", "en-b"] and saved text "EN-B", selection becomes 1. With
                    // no match it stays 0, and a later match overrides an earlier one.
                    for (int g = 0; g < list.size(); g++)
                    {
                        if (register != null && register.text != null && list.get(g).equalsIgnoreCase(register.text))
                            selection = g;
                        if (items != null)
                        {
                            for (VoiceRecord item: (List<VoiceRecord>) items)
                            {
                                if (item.voiceName != null && item.voiceName.equalsIgnoreCase(list.get(g)))
                                    alive[g] = true;
                            }
                        }
                    }

                    // highlighted is indexed in step with list, so both must come from the same
                    // ordering; highlightColor is a color resource id.
                    SpinnerAdapter2 adapter = new SpinnerAdapter2(this.context, list.toArray(), this.host);
                    adapter.setPadding(Dimens.horizontalPadding, 0, Dimens.horizontalPadding, 0);
                    adapter.textSize = 16;
                    adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    adapter.highlighted = alive;
                    adapter.highlightColor = R.color.color_7;
                    this.screen.serverLangKeySpinner.setAdapter(adapter);

                    // The listener gets the full unfiltered voiceInfo list, not only the matched
                    // names.
                    ItemSelectListener iL = new ItemSelectListener(this.screen, this.db, dict, this.context, (java.util.List<VoiceInfo>) voiceInfo, this.host);
                    // The listener is attached before setSelection, so selecting the saved name is
                    // reported to it.
                    this.screen.serverLangKeySpinner.setOnItemSelectedListener(iL);
                    this.screen.serverLangKeySpinner.setSelection(selection);
                }
                else
                {
                    // An empty language code is treated like no matches, except that the download
                    // row is also collapsed.
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverLangKeyLayout, false);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverInfoTopLayout, false);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverNameLayout, false);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverListenLayout, false);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverWordCountLayout, false);
                    VoicePropertyPanel.animateGroupHeight(this.screen.serverDownloadRow, false);
                    VoicePropertyPanel.animateViewAlpha(this.screen.serverInfoText, false);
                    if (!this.screen.isListening())
                        VoicePropertyPanel.animateViewAlpha(this.screen.serverSubscribeText, false);
                    VoicePropertyPanel.animateViewAlpha(this.screen.serverWarnText, true);
                }
            }
        }
    }
}
