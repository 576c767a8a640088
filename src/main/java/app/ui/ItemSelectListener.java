/*
 * Routes spinner selections by the integer type fixed at construction. Type 0 shows a search
 * filter title and asks the panel to refresh its tags, type 1 shows a notification hour and runs a
 * StatsExpandTask through the database manager, and type 2 stores a theme choice in shared
 * preferences. Any other type recomputes voice download figures for the chosen dictionary and
 * stores the chosen voice. The untyped owner, data and extra fields are cast per branch to what
 * the matching constructor stored, so each listener must be built through the constructor for its
 * type.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.torrefen.R;

import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.CardStat;
import app.model.Dictionary2;
import app.model.VoiceInfo;
import app.presenter.VoicePropertyPanel;
import app.settings.NotificationSettingsView;
import app.settings.StatsExpandTask;
import app.settings2.SettingsItemView;
import app.stats.CardStatRecord;
import app.text.TextUtil;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class ItemSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Picks the branch in onItemSelected: 0 filter, 1 notification hour, 2 theme, anything else
     * voice.
     */
    public final int type;
    /**
     * The view holder updated on selection: a SearchFilterPanel, NotificationSettingsView,
     * SettingsItemView or VoicePropertyPanel, depending on type.
     */
    public final Object owner;
    /**
     * A DatabaseManager for the filter, hour and voice types; the int array of background
     * resources for the theme type.
     */
    public final Object extra;
    public final AppContext appContext;
    /**
     * Position-indexed titles for types 0 and 1, theme codes for type 2, and a Context for the
     * voice type.
     */
    public final Object data;

    /**
     * Used for types 0 and 1, with the type chosen by the caller; titles must have an entry for
     * every spinner position, since the handlers index it without a bounds check.
     */
    public ItemSelectListener(Object owner, String[] titles, DatabaseManager dbManager, AppContext appContext, int type) {
        this.type = type;
        this.owner = owner;
        this.data = titles;
        this.extra = dbManager;
        this.appContext = appContext;
    }

    private final void nothingSelectedFilter(AdapterView adapterView) {
    }

    private final void nothingSelectedNotification(AdapterView adapterView) {
    }

    private final void nothingSelectedTheme(AdapterView adapterView) {
    }

    private final void nothingSelectedVoice(AdapterView adapterView) {
    }

    /**
     * Shows the selected title, then has the panel refresh its tags using the stored database
     * manager and app context.
     */
    private final void selectFilter(AdapterView adapterView, int position) {
        SearchFilterPanel panel = (SearchFilterPanel) this.owner;
        panel.titleView.setText(((String[]) this.data)[position]);
        SearchFilterPanel.requestTagRefresh(panel, (DatabaseManager) this.extra, this.appContext);
    }

    /**
     * Shows the chosen hour label, then passes this listener and the position to a StatsExpandTask
     * run through the database manager.
     */
    private final void selectNotificationHour(AdapterView adapterView, View view, int position) {
        ((NotificationSettingsView) this.owner).hourHint.setText(((String[]) this.data)[position]);
        ((DatabaseManager) this.extra).runInDatabase(new StatsExpandTask(this, position));
    }

    /**
     * Theme constructor; themeCodes and backgrounds are parallel arrays indexed by spinner
     * position, so backgrounds must be at least as long as themeCodes.
     */
    public ItemSelectListener(SettingsItemView settingsItemView, int[] themeCodes, AppContext appContext, int[] backgrounds) {
        this.type = 2;
        this.owner = settingsItemView;
        this.data = themeCodes;
        this.appContext = appContext;
        this.extra = backgrounds;
    }

    /**
     * Positions outside themeCodes are ignored. Night mode settings are loaded first so that
     * Dimens.nightMode and Dimens.colorTheme reflect stored state before the comparisons below.
     */
    private final void selectTheme(AdapterView parent, View v, int position) {
        SettingsItemView settingsItem = (SettingsItemView) this.owner;
        Context context = settingsItem.context;
        int[] themeCodes = (int[]) this.data;
        if (position < themeCodes.length && position >= 0) {
            AppContext appContext = this.appContext;
            appContext.getAppUtils().getClass();
            AppUtils.loadNightModeSettings(context);

            int stcValue = themeCodes[position];
            // 4 selects the night mode, any other value a day theme
            if (stcValue == 4) {
                // Already in night mode, so nothing is written and the click listener is not
                // notified.
                if (Dimens.nightMode) {
                    return;
                }
                appContext.getAppUtils().getClass();
                AppUtils.saveNightMode(context, true);
            } else {
                // Re-selecting the active day theme returns early. For example, code 1 while not
                // in night mode, with colorTheme equal to toThemeCode(1), changes nothing.
                if (!Dimens.nightMode && Dimens.colorTheme == TextUtil.toThemeCode(stcValue)) {
                    return;
                }
                AppUtils appUtils = appContext.getAppUtils();
                int stcVal = TextUtil.toThemeCode(stcValue);
                appUtils.getClass();
                // Stores the converted code under STC and clears the night flag in one apply.
                SharedPreferences.Editor editor = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
                editor.putInt("STC", stcVal);
                editor.putBoolean("SETT_NIGHT_MODE", false);
                editor.apply();
            }
            // Reloads the settings so Dimens holds the values just saved before the row and its
            // listener react.
            appContext.getAppUtils().getClass();
            AppUtils.loadNightModeSettings(context);

            // Marks the row with the background for this position, then notifies the row's click
            // listener, if one is set, with a null view.
            int backgroundId = ((int[]) this.extra)[position];
            settingsItem.checkboxLayout.setBackgroundResource(backgroundId);
            View.OnClickListener listener = settingsItem.clickListener;
            if (listener != null) {
                listener.onClick(null);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int type = this.type;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int type = this.type;
        switch (type) {
            case 0:
                selectFilter(adapterView, position);
                return;
            case 1:
                selectNotificationHour(adapterView, view, position);
                return;
            case 2:
                selectTheme(adapterView, view, position);
                return;
            default:
                // Copies the server spinner's selected text into its value label. The remaining
                // work runs only when the dictionary spinner resolves to a dictionary.
                VoicePropertyPanel voicePanel = (VoicePropertyPanel) this.owner;
                String selectedVoice = (String) voicePanel.serverNameSpinner.getSelectedItem();
                voicePanel.serverNameValue.setText(selectedVoice);
                Spinner spinner = voicePanel.serverDictSpinner;
                DatabaseManager dbManager = (DatabaseManager) this.extra;
                Dictionary2 container = VoicePropertyPanel.getSelectedDictionary(spinner, dbManager);
                if (container != null) {
                    VoiceInfo voiceInfo = voicePanel.getSelectedServerVoice();
                    Context context = (Context) this.data;
                    // Element 0 is used as the total and element 1 as the downloaded count. The
                    // percentage is truncated, and a zero total reports 100; for example, 3 of 8
                    // gives (int) 37.5 = 37.
                    int[] voiceStats = VoicePropertyPanel.getWordCounts(container.id, voiceInfo, dbManager);
                    int total = voiceStats[0];
                    int percentage = total > 0 ? (int) ((double) voiceStats[1] * 100.0 / (double) total) : 100;
                    AppUtils formatUtils = appContext.getAppUtils();
                    Integer percentValue = Integer.valueOf(percentage);
                    formatUtils.getClass();
                    String percentStr = AppUtils.formatPercent(percentValue);
                    // When not everything is downloaded, the label reads downloaded / total
                    // followed by the percent in brackets, with both counts formatted by a_2.l.
                    if (voiceStats[1] < voiceStats[0]) {
                        String totalStr = org.apache.xmlbeans.impl.values.a_2.l(voiceStats[0], appContext.getAppUtils());
                        String downloadedStr = org.apache.xmlbeans.impl.values.a_2.l(voiceStats[1], appContext.getAppUtils());
                        percentStr = downloadedStr + " / " + totalStr + " (" + percentStr + ")";
                    }
                    voicePanel.serverWordCountValue.setText(percentStr);
                    boolean hasWords = total > 0;
                    // The word count group is expanded only when the dictionary has words.
                    VoicePropertyPanel.animateGroupHeight(voicePanel.serverWordCountLayout, hasWords);
                    // With a zero total, the save and delete buttons keep whatever state they
                    // already had.
                    if (total > 0) {
                        if (total > voiceStats[1]) {
                            Resources res = context.getResources();
                            // The save label uses the download_the_rest resource when some words
                            // are already downloaded, and the download resource otherwise.
                            int textResId = voiceStats[1] > 0 ? R.string.download_the_rest : R.string.download;
                            String downloadText = res.getString(textResId);
                            voicePanel.saveVoiceBtnText.setText(downloadText);
                        }
                        if (total > voiceStats[1]) {
                            ViewGroup.LayoutParams lp = voicePanel.saveVoiceBtnLayout.getLayoutParams();
                            // The hidden case sets width 0 with INVISIBLE so the button takes no
                            // room.
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            voicePanel.saveVoiceBtnLayout.setLayoutParams(lp);
                            voicePanel.saveVoiceBtnLayout.setVisibility(View.VISIBLE);
                        } else {
                            // When everything is downloaded, the save button is hidden with zero
                            // width.
                            ViewGroup.LayoutParams lp = voicePanel.saveVoiceBtnLayout.getLayoutParams();
                            lp.width = 0;
                            voicePanel.saveVoiceBtnLayout.setLayoutParams(lp);
                            voicePanel.saveVoiceBtnLayout.setVisibility(View.INVISIBLE);
                        }
                        // The delete button is shown whenever at least one word is downloaded.
                        if (voiceStats[1] > 0) {
                            ViewGroup.LayoutParams lp = voicePanel.deleteVoiceBtnLayout.getLayoutParams();
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            voicePanel.deleteVoiceBtnLayout.setLayoutParams(lp);
                            voicePanel.deleteVoiceBtnLayout.setVisibility(View.VISIBLE);
                        } else {
                            ViewGroup.LayoutParams lp = voicePanel.deleteVoiceBtnLayout.getLayoutParams();
                            lp.width = 0;
                            voicePanel.deleteVoiceBtnLayout.setLayoutParams(lp);
                            voicePanel.deleteVoiceBtnLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Looks up the stored type 35 record for this dictionary and the id from
                    // Dimens.getUserId(). It wraps the record if one is found, and otherwise
                    // starts a new one.
                    CardStatRecord existingStat = null;
                    BatchWriter statWriter = dbManager.getBooleanTable();
                    dbManager.getBooleanTable();
                    CardStat cardStat = statWriter.findSetting(35, container.id, Dimens.getUserId());
                    if (cardStat != null) {
                        existingStat = new CardStatRecord(cardStat);
                    }
                    if (existingStat == null) {
                        existingStat = new CardStatRecord();
                    }
                    long dictId = container.id;
                    Integer voiceId = voiceInfo.thirdValue;
                    Integer serverId = voiceInfo.firstValue;
                    Integer speedVal = voiceInfo.secondValue;
                    Long currentTime = Dimens.getUserId();
                    existingStat.firstValue = serverId;
                    existingStat.secondValue = speedVal;
                    // The text key joins server and speed with '#', writing null as 0, so server 2
                    // and speed 5 give "2#5"; the value holds the voice id, or 0.
                    String key = String.valueOf(serverId != null ? serverId : 0) + "#" + String.valueOf(speedVal != null ? speedVal : 0);
                    existingStat.profileId = currentTime;
                    existingStat.dictionaryId = dictId;
                    existingStat.text = key;
                    existingStat.value = voiceId != null ? voiceId : 0;
                    dbManager.getBooleanTable();
                    existingStat.type = 35;
                    // An id below 1 means the record has never been stored, so it is inserted;
                    // otherwise the existing row is updated.
                    if (existingStat.id < 1) {
                        dbManager.getBooleanTable().insert(existingStat);
                    } else {
                        dbManager.getBooleanTable().update(existingStat);
                    }
                    // Once the setting row is written, the panel saves its server voice through
                    // the same database manager.
                    voicePanel.saveServerVoice(dbManager);
                }
                return;
        }
    }

    /**
     * Voice constructor; the Context is kept in data and used only for reading the save button's
     * label strings.
     */
    public ItemSelectListener(Context context, VoicePropertyPanel voicePanel, DatabaseManager dbManager, AppContext appContext) {
        this.type = 3;
        this.owner = voicePanel;
        this.extra = dbManager;
        this.appContext = appContext;
        this.data = context;
    }
}
