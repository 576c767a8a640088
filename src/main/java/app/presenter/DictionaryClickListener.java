/*
 * Handles clicks on the voice property panel, with type choosing the action. Type 0 saves the
 * selected server voice and opens the voice load screen when the selected dictionary still has
 * unvoiced words. Type 1 asks for confirmation and hands a delete BackgroundTask to the dialog.
 * Type 2 speaks one random dictionary word with the device TTS engine. Any other type asks the
 * server to voice a word and plays the reply through ResultCallback. Both sample paths lock the
 * word DAO around a direct query of the Word table and use the panel's listen icons and polling.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.torrefen.R;
import com.torrefen.property.voice.APropertyVoiceLoad;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.db.DatabaseManager;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.dictionary.DictionaryTask;
import app.ui.handlers.Dimens;

import app.model.Dictionary;
import app.model.Dictionary2;
import app.model.VoiceInfo;
import app.model.Word;
import app.model.Word;

public final class DictionaryClickListener implements View.OnClickListener
{
    public final VoicePropertyPanel screen;
    public final Activity activity;
    public final AppContext host;
    public final DatabaseManager db;
    public final int type;

    /**
     * This is the only constructor that can set type 2 or higher, which selects the device or
     * server sample.
     */
    public DictionaryClickListener(VoicePropertyPanel screen, Activity activity, DatabaseManager hashTable, AppContext component, int type)
    {
        this.type = type;
        this.screen = screen;
        this.activity = activity;
        this.db = hashTable;
        this.host = component;
    }

    /**
     * Fixes type 0. It differs from the type 1 constructor only in argument order: activity comes
     * before host here.
     */
    public DictionaryClickListener(VoicePropertyPanel screen, Activity activity, AppContext component, DatabaseManager hashTable)
    {
        this.type        = 0;
        this.screen      = screen;
        this.activity = activity;
        this.host    = component;
        this.db     = hashTable;
    }

    /**
     * Fixes type 1, the delete confirmation, with host passed before activity.
     */
    public DictionaryClickListener(VoicePropertyPanel screen, AppContext component, Activity activity, DatabaseManager hashTable)
    {
        this.type        = 1;
        this.screen      = screen;
        this.host    = component;
        this.activity = activity;
        this.db     = hashTable;
    }


    @Override
    public void onClick(View v)
    {
        switch(type)
        {
            case(0):
            {
                boolean flag = Dimens.debug;
                this.host.getAppUtils();
                VoiceInfo serverVoice = this.screen.getSelectedServerVoice();
                if (serverVoice != null)
                {
                    // [0] - words to voice, [1] - words already voiced
                    Dictionary2 selectedDict = VoicePropertyPanel.getSelectedDictionary(this.screen.serverDictSpinner, this.db);
                    // With no dictionary selected, counts is {0, 0}, which fails the check below.
                    int[] counts = selectedDict != null ? VoicePropertyPanel.getWordCounts(selectedDict.id, serverVoice, this.db) : new int[2];
                    // Counts {120, 80} open the load screen. Counts {120, 120} or {0, 0} do
                    // nothing, with no message.
                    if (counts[0] >= 1 && counts[0] > counts[1])
                    {
                        Dictionary2 dictionary = VoicePropertyPanel.getSelectedDictionary(this.screen.serverDictSpinner, this.db);
                        if (dictionary != null)
                        {
                            long voiceSupportId = this.screen.saveServerVoice(this.db);
                            // Only an id of 1 or more opens the load screen; 0 or a negative id
                            // stops here.
                            if (voiceSupportId >= 1L)
                            {
                                // The screen gets dictionary_id and vs as extras. Request code 0
                                // routes its result back to this activity's onActivityResult.
                                Intent intent = new Intent(this.activity, APropertyVoiceLoad.class);
                                intent.putExtra("dictionary_id", dictionary.id);
                                this.db.getRowTable();
                                intent.putExtra("vs", voiceSupportId);
                                this.activity.startActivityForResult(intent, 0);
                            }
                        }
                    }
                }
                break;
            }
            case(1):
                // The four-argument BackgroundTask constructor gives mode 2, so the delete runs
                // only through the dialog.
                this.host.getDialogs().showConfirm(this.activity, this.activity.getResources().getString(R.string.are_you_sure_you_want_to_delete_the_selected_sound_package), null,
                        new BackgroundTask(this.screen, this.activity, this.host, this.db),
                        this.activity.getResources().getString(R.string.yes), this.activity.getResources().getString(R.string.no), true, true, null, null);
                break;
            case(2):
                // A listen icon tagged with Integer 1 blocks a new sample. Any other tag, or no
                // tag, lets it run.
                if (this.screen.deviceListenIcon.getTag() == null || !this.screen.deviceListenIcon.getTag().equals(1))
                {
                    Dictionary selectedDict = VoicePropertyPanel.getSelectedDictionary(this.screen.deviceDictSpinner, this.db);
                    boolean useFallback = false;
                    // With no device dictionary selected, the first dictionary from
                    // getHashTable().getAll() is used and useFallback is set. If that list is
                    // empty, selectedDict stays null and the click does nothing.
                    if (selectedDict == null)
                    {
                        if (this.db.getHashTable().getAll() != null && this.db.getHashTable().getAll().size() > 0)
                            selectedDict = (Dictionary) this.db.getHashTable().getAll().get(0);
                        useFallback = true;
                    }
                    if (selectedDict != null)
                    {
                        WordDao wordDao = this.db.getMetaTable();
                        Long userId = Dimens.getUserId();
                        long dictionaryId = selectedDict.id;
                        // The lock is taken before the query and released in finally, so a failing
                        // query or read still unlocks.
                        wordDao.lock();
                        Word word = null;
                        try
                        {
                            // one random word of the dictionary
                            Cursor cursor = DatabaseManager.database.query("Word", wordDao.columns,
                                    "dictionary_id=" + dictionaryId + " AND " + wordDao.userFilter(null, userId), null, null, null,
                                    "RANDOM()", "1");
                            // The limit "1" with RANDOM() ordering returns at most one row. word
                            // stays null when the dictionary has no rows for this user.
                            if (cursor != null)
                            {
                                while (cursor.moveToNext())
                                    word = WordDao.readWord(cursor);
                                cursor.close();
                            }
                        }
                        finally
                        {
                            wordDao.unlock();
                        }
                        if (word != null)
                        {
                            String textToSpeech = word.name;
                            // The fallback speaks the translation instead of the name. For a
                            // translation containing '#', the first non-blank part is used: "  #
                            // cat # kitten" splits into "  ", " cat ", " kitten" and yields "cat".
                            // If every part is blank, the whole translation is kept.
                            if (useFallback)
                            {
                                textToSpeech = word.translation;
                                if (textToSpeech.contains("#"))
                                {
                                    String[] split = textToSpeech.split("#");
                                    for (String item : split)
                                    {
                                        String candidateTransText = item != null ? item.trim() : null;
                                        if (candidateTransText != null && !candidateTransText.isEmpty())
                                        {
                                            textToSpeech = candidateTransText;
                                            break;
                                        }
                                    }
                                }
                            }

                            // speakWord gets the dictionary along with the word; speakText is used
                            // for the fallback translation.
                            if (!useFallback)
                                this.screen.getTtsEngine(this.activity, this.host).speakWord(textToSpeech, selectedDict);
                            else
                                this.screen.getTtsEngine(this.activity, this.host).speakText(textToSpeech);
                            Toast.makeText(this.activity, textToSpeech, Toast.LENGTH_SHORT).show();
                            // After speaking, the listen icon is updated and panel polling is
                            // started.
                            this.screen.updateListenIcon(this.activity, true, this.host);
                            this.screen.startPolling(this.activity, this.host);
                        }
                    }
                }
                break;
            default:
                // The server sample uses the same tag rule as the device sample, applied to
                // serverListenIcon.
                if (this.screen.serverListenIcon.getTag() == null || !this.screen.serverListenIcon.getTag().equals(1))
                {
                    // speaking stops overlapping server requests. Every early return below resets
                    // it, and ResultCallback or ProgressTask mode 1 clears it when the request
                    // ends.
                    if (this.screen.speaking) return;
                    this.screen.speaking = true;
                    Dictionary2 selectedDict = VoicePropertyPanel.getSelectedDictionary(this.screen.serverDictSpinner, this.db);
                    if (selectedDict == null)
                    {
                        this.screen.speaking = false;
                        return;
                    }
                    WordDao wordDao = this.db.getMetaTable();
                    Long userId = Dimens.getUserId();
                    long dictionaryId = selectedDict.id;
                    wordDao.lock();
                    List items = null;
                    try
                    {
                        // Up to 5 words are fetched, ordered by register, and one is picked at
                        // random. With 3 rows, nextInt(3) picks index 0, 1 or 2.
                        Cursor cursor = DatabaseManager.database.query("Word", wordDao.columns,
                                "dictionary_id=" + dictionaryId + " AND " + wordDao.userFilter(null, userId), null, null, null, "register", "5");
                        if (cursor != null)
                        {
                            items = WordDao.readWords(cursor);
                            cursor.close();
                        }
                    }
                    finally
                    {
                        wordDao.unlock();
                    }
                    if (items != null && items.size() != 0)
                    {
                        Word word = (Word) items.get((new Random()).nextInt(items.size()));
                        if (word != null && word.name != null && !word.name.isEmpty())
                        {
                            VoiceInfo serverVoice = this.screen.getSelectedServerVoice();
                            if (serverVoice == null)
                            {
                                this.screen.speaking = false;
                                return;
                            }
                            // Progress is shown before the asynchronous request and hidden later
                            // by ResultCallback or ProgressTask mode 1.
                            this.screen.showProgress(this.activity);
                            // The request carries only the chosen word's name, plus the selected
                            // voice's name, speaker, speed and pitch. A mode 1 ProgressTask is
                            // passed along; it shows the connection error and clears speaking.
                            List lines = Collections.singletonList(word.name);
                            String voice = serverVoice.name;
                            Integer speaker = serverVoice.speaker;
                            Integer speed = serverVoice.speed;
                            Integer pitch = serverVoice.pitch;
                            (new DictionaryTask(this.activity, lines, voice, speaker, speed, pitch, this.host,
                                    new ResultCallback(this.screen, this.activity, word, this.host), new ProgressTask(this.screen, this.activity, this.host, 1))).execute(new String[0]);
                        } else this.screen.speaking = false;
                    } else this.screen.speaking = false;
                }
        }
    }
}
