/*
 * Runs one of three actions on the voice property panel, chosen by mode. Mode 0 clears
 * cachedVoices, fetches the server voices and fills the panel with serverVoices. Mode 1 shows
 * progress and, the first time only, starts a one-second Timer whose TickTask posts to a new
 * StatusUpdater. Any other mode deletes the stored voice record that matches the selected server
 * dictionary and server voice, then refreshes the panel. The four-argument constructor fixes mode
 * 2, the delete path, and DictionaryClickListener hands that task to its delete confirmation
 * dialog.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;

import java.util.Timer;

import app.db.DatabaseManager;
import app.db.PropertyDao;
import app.dialogs.AppContext;
import app.model.Dictionary2;
import app.model.VoiceInfo;
import app.model.VoiceRecord;
import app.ui.handlers.Dimens;
import task.base.Step;

public final class BackgroundTask extends Step
{
    public final VoicePropertyPanel screen;
    public final Context context;
    public final DatabaseManager db;
    public final AppContext host;
    public final int mode;

    /**
     * mode picks the branch in execute(). 0 means fetch, 1 means poll, and any other value means
     * delete.
     */
    public BackgroundTask(VoicePropertyPanel screen, Context context, DatabaseManager hashTable, AppContext component, int mode)
    {
        this.mode = mode;
        this.screen = screen;
        this.context = context;
        this.db = hashTable;
        this.host = component;
    }

    /**
     * The delete branch casts context to Activity. Taking an Activity here keeps that cast valid
     * for the mode this constructor fixes.
     */
    public BackgroundTask(VoicePropertyPanel screen, Activity context, AppContext component, DatabaseManager hashTable)
    {
        this.mode    = 2;
        this.screen  = screen;
        this.db      = hashTable;
        this.host    = component;
        this.context = context;
    }


    @Override
    public void execute()
    {
        switch (mode)
        {
            case(0):
                this.screen.cachedVoices = null;
                this.screen.fetchServerVoices(this.context, this.db, this.host);
                this.screen.populateServerVoices(this.context, this.screen.serverVoices, this.db, this.host);
                break;
            case(1):
                this.screen.showProgress(this.context);
                // Because of the null check, only one Timer is ever created per panel. Later mode
                // 1 calls only show progress again. The one-element array lets StatusUpdater share
                // a value that can change after construction.
                if (this.screen.pollTimer == null)
                {
                    int[] flag = {0};
                    this.screen.statusUpdater = new StatusUpdater(this.screen, this.context, this.db, this.host, flag);
                    this.screen.pollTimer = new Timer();
                    // The first tick comes after 1000 ms and then every 1000 ms. TickTask index 0
                    // sends to statusUpdater, so statusUpdater must be assigned before the
                    // schedule, as it is on the line above.
                    this.screen.pollTimer.schedule(new TickTask(this.screen, 0), 1000, 1000);
                }
                break;
            default:
                Dictionary2 dict = VoicePropertyPanel.getSelectedDictionary(this.screen.serverDictSpinner, this.db);
                if (dict != null)
                {
                    VoiceInfo dev = this.screen.getSelectedServerVoice();
                    if (dev != null)
                    {
                        // The record is looked up by current user, dictionary id and the voice's
                        // language code, quality, gender and letter. No match means nothing is
                        // deleted.
                        VoiceRecord voiceSupport = this.db.getRowIndexTable().findVoice(Dimens.getUserId(), dict.id, dev.languageCode, dev.quality, dev.gender, dev.letter);
                        if (voiceSupport != null)
                        {
                            PropertyDao table = this.db.getRowIndexTable();
                            Long voiceSupportId = voiceSupport.id;
                            // The lock spans the row delete and the VoiceSupp delete. The unlock
                            // sits in finally, so a failing VoiceSupp delete still releases it.
                            table.lock();
                            table.manager.getRowTable().deleteByVoiceSupportId(voiceSupportId);
                            try
                            {
                                DatabaseManager.database.delete("VoiceSupp", "id=" + voiceSupportId, null);
                            }
                            finally
                            {
                                table.unlock();
                            }
                            this.db.getRowTable().deleteByVoiceSupportId(voiceSupport.id);
                            // The panel is refreshed with a new DatabaseManager built on the
                            // activity, not with db.
                            this.screen.refresh((Activity)this.context, new DatabaseManager((Activity)this.context), this.host);
                        }
                    }
                }
        }
    }
}
