/*
 * Reacts to a spinner selection in one of three ways, chosen by the constructor used. It can store
 * a chosen difficulty level and refresh the stats views. It can store a server voice language for
 * a dictionary. It can store a device voice language, either app-wide or on a dictionary row. Each
 * constructor sets mode and packs its arguments into the same untyped fields, and onItemSelected
 * casts them back according to mode, so a field's type depends on which constructor built the
 * instance.
 */
package app.edit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.dialogs.AppContext;
import app.presenter.VoicePropertyPanel;
import app.ui.PropertyActionListener;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.Difficulty;

import app.model.CardStat;
import app.model.Dictionary;
import app.model.VoiceInfo;

public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    // 0: difficulty level spinner, 1: server voice language spinner, 2: device voice language spinner
    public final int mode;
    /**
     * What the fields hold depends on mode. In mode 0, data is the Object[], items the
     * Difficulty[], owner the WordStatsViews, target the Activity and listener the
     * PropertyActionListener. In mode 1, data is the DatabaseManager, items the Context and
     * listener the List. In mode 2, data is the language list, items the Context and listener the
     * DatabaseManager.
     */
    public final Object data;
    public final Object items;
    public final Object listener;
    public final Object owner;
    public final AppContext settings;
    public final Object target;

    /**
     * items must hold at least five entries, because onItemSelected indexes it with any position
     * from 0 to 4.
     */
    public ItemSelectListener(WordStatsViews owner, Object[] data, AppContext settings, Activity target, Difficulty[] items, PropertyActionListener listener) {
        this.mode = 0;
        this.owner = owner;
        this.data = data;
        this.settings = settings;
        this.target = target;
        this.items = items;
        this.listener = listener;
    }

    /**
     * data supplies the spinner's entries in position order. A null target makes the choice
     * app-wide instead of per dictionary.
     */
    public ItemSelectListener(VoicePropertyPanel owner, ArrayList data, Dictionary target, AppContext settings, Context ctx, DatabaseManager dbm) {
        this.mode = 2;
        this.owner = owner;
        this.data = data;
        this.target = target;
        this.settings = settings;
        this.items = ctx;
        this.listener = dbm;
    }

    /**
     * The arguments come in a different order from the device form, yet items still ends up as the
     * Context and listener as the List that is later handed to populateServerVoices.
     */
    public ItemSelectListener(VoicePropertyPanel owner, DatabaseManager dbm, Dictionary target, Context ctx, List items, AppContext settings) {
        this.mode = 1;
        this.owner = owner;
        this.data = dbm;
        this.target = target;
        this.items = ctx;
        this.listener = items;
        this.settings = settings;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // No mode reacts to an empty selection.
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int pos, long id) {
        AppUtils appUtils;
        switch (this.mode) {
            case 0:
                Difficulty[] difficulties = (Difficulty[]) this.items;
                Activity activity = (Activity) this.target;
                // Positions outside 0 to 4 are ignored.
                if (pos >= 0 && pos < 5) {
                    AppContext appCtx = this.settings;
                    appUtils = appCtx.getAppUtils();
                    int currentLevel = AppUtils.getSdlVersion(activity);
                    // Only a change of level saves it under SDL, rebinds the stats views to the
                    // new Difficulty and fires the listener with a null view. Reselecting the
                    // stored level, for example picking level 2 while the saved SDL is 2, does
                    // nothing.
                    if (currentLevel != difficulties[pos].level) {
                        AppUtils appUtils2 = appCtx.getAppUtils();
                        int newLevel = difficulties[pos].level;
                        SharedPreferences.Editor editor = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                        editor.putInt("SDL", newLevel);
                        // apply() queues the disk write instead of blocking the UI thread the way
                        // commit() would.
                        editor.apply();
                        ((WordStatsViews) this.owner).bindStats(activity, difficulties[pos], appCtx);
                        ((PropertyActionListener) this.listener).onClick(null);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                VoicePropertyPanel voicePropertyPanel = (VoicePropertyPanel) this.owner;
                // The language is read from the panel's server spinner itself, not from pos or
                // from a list.
                String selectedLanguage = (String) voicePropertyPanel.serverLangKeySpinner.getSelectedItem();
                voicePropertyPanel.serverLangKeyValue.setText(selectedLanguage);
                DatabaseManager dbm = (DatabaseManager) this.data;
                BatchWriter tx = dbm.getBooleanTable();
                dbm.getBooleanTable();
                Dictionary dictionary = (Dictionary) this.target;
                // Looks up the setting of type 34 for this dictionary and the current user. A null
                // result is treated as no stored value.
                CardStat voiceLangKeyStat = tx.findSetting(34, dictionary.id, Dimens.getUserId());
                // The comparison ignores case. A stored en-US against a selected EN-us counts as
                // unchanged, so nothing is written.
                boolean isLanguageChanged = voiceLangKeyStat == null || voiceLangKeyStat.text == null || !voiceLangKeyStat.text.equalsIgnoreCase(selectedLanguage);
                if (isLanguageChanged) {
                    if (voiceLangKeyStat == null) {
                        voiceLangKeyStat = new CardStat();
                    }
                    dbm.getBooleanTable();
                    voiceLangKeyStat.type = 34;
                    voiceLangKeyStat.text = selectedLanguage;
                    voiceLangKeyStat.dictionaryId = dictionary.id;
                    voiceLangKeyStat.profileId = Dimens.getUserId();
                    // An id below 1 marks a record that has no row yet, and it is inserted. A
                    // record that was found is updated in place.
                    if (voiceLangKeyStat.id < 1) {
                        dbm.getBooleanTable().insert(voiceLangKeyStat);
                    } else {
                        dbm.getBooleanTable().update(voiceLangKeyStat);
                    }
                }
                VoiceInfo query = voicePropertyPanel.getSelectedServerVoice();
                // Voices are reloaded when the language changed or when no server voice is
                // selected yet. Otherwise the current voice choice is left alone.
                if (isLanguageChanged || query == null) {
                    voicePropertyPanel.populateServerVoices((Context) this.items, (List) this.listener, dbm, this.settings);
                    return;
                } else {
                    return;
                }
            default:
                Context ctx = (Context) this.items;
                VoicePropertyPanel voicePropertyPanel2 = (VoicePropertyPanel) this.owner;
                ArrayList<String> languages = (ArrayList) this.data;
                Dictionary dictionary2 = (Dictionary) this.target;
                // Positions outside the language list are ignored.
                if (pos >= 0 && pos < languages.size()) {
                    String selectedLanguage2 = (String) languages.get(pos);
                    voicePropertyPanel2.deviceLangKeyValue.setText(selectedLanguage2);
                    AppContext appCtx2 = this.settings;
                    // With no dictionary, the choice is saved as the app-wide LALK string setting
                    // and no engine is rebuilt.
                    if (dictionary2 == null) {
                        appUtils = appCtx2.getAppUtils();
                        AppUtils.saveStringSetting(ctx, "LALK", selectedLanguage2);
                    } else {
                        DictionaryDao writer = ((DatabaseManager) this.listener).getHashTable();
                        long dictionaryId = dictionary2.id;
                        // The row update runs between lock and unlock. The unlock sits in finally
                        // so the lock is released even if the update throws.
                        writer.lock();
                        try {
                            ContentValues values = new ContentValues();
                            values.put("vlk", selectedLanguage2);
                            DatabaseManager.database.update("Dictionary", values, "id=" + dictionaryId, null);
                        } finally {
                            writer.unlock();
                        }
                        // The cached voiceLangKey changes only after the row write returns. An
                        // update that throws leaves both the cached value and the engine
                        // untouched.
                        dictionary2.voiceLangKey = selectedLanguage2;
                        // The old engine is stopped, released and cleared before getTtsEngine
                        // runs, so that call starts with no engine in the field.
                        if (voicePropertyPanel2.ttsEngine != null) {
                            voicePropertyPanel2.ttsEngine.stop();
                            voicePropertyPanel2.ttsEngine.release();
                            voicePropertyPanel2.ttsEngine = null;
                        }
                        voicePropertyPanel2.getTtsEngine(ctx, appCtx2);
                    }
                }
                return;
        }
    }

    private final void onSpinnerHidden(AdapterView parent) {
    }

    private final void onSpinnerReset(AdapterView parent) {
    }

    private final void onSpinnerIdle(AdapterView parent) {
    }
}
