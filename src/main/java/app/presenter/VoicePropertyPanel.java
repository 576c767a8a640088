package app.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrefen.R;

import app.actions.DeferredAction;
import app.ui.ClickDispatcher;
import app.ui.ProgressMessageHandler;
import app.ui.ExpandCollapseAnimation;
import app.ui.ItemSelectListener;
import app.util.AppUtils;
import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.db.PropertyDao;
import app.dialogs.AppContext;
import app.items.SpinnerAdapter2;
import app.session2.AppHelper;
import app.text.TextUtil;
import app.dictionary.TtsVoiceTask;
import app.model.VoiceRecord;
import app.model.CardStat;
import app.model.Dictionary;
import app.model.Language;
import app.model.VoiceRecord;
import app.model.VoiceInfo;
import app.model.Gender;
import app.model.VoiceQuality;
import app.dialogs.TtsEngineHolder;
import app.stats.VoiceStats;
import app.sort.SortComparator;
import app.ui.handlers.Dimens;
import task.base.Step;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

public final class VoicePropertyPanel {

    /**
     * Voice records loaded by loadServerVoices, keeping only those with at least one downloaded
     * word; null means not yet loaded, and refresh sets it back to null so the next lookup queries
     * the database again.
     */
    public ArrayList cachedVoices;
    /**
     * Dictionary id passed to createView; setupSpinner preselects the spinner entry whose
     * dictionary has this id.
     */
    public Long selectedId;
    public StatusUpdater statusUpdater;
    /**
     * Handler created by showProgress to post the 10-second timeout task; hideProgress cancels it
     * and sets it to null once no requests remain pending.
     */
    public Handler timeoutHandler;

    /**
     * Set by startPolling; while it is non-null, further startPolling calls return at once, so at
     * most one polling timer runs per panel.
     */
    public Timer refreshTimer;
    /**
     * Created together with refreshTimer in startPolling and built from the same panel, context
     * and app context.
     */
    public ProgressMessageHandler refreshTask;
    public Timer pollTimer;
    public boolean speaking;
    /**
     * Number of showProgress calls not yet matched by hideProgress; hideProgress clamps it so it
     * never drops below zero.
     */
    public int pendingRequests;
    /**
     * Created lazily by getTtsEngine and reused by every caller; release stops and shuts it down,
     * then a fresh one is created.
     */
    public TtsEngineHolder ttsEngine;

    public AppHelper progressListener;
    /**
     * Voices received from the server; fetchServerVoices reuses this list instead of downloading
     * again while it is non-empty, and populateServerVoices reads its entries as VoiceInfo.
     */
    public List serverVoices;
    /**
     * Clickable rows of the panel; createView attaches a ProxyClickListener or
     * DictionaryClickListener to most of them, and setupSpinner attaches a row listener to the
     * dictionary rows.
     */
    public RelativeLayout sourceRow, engineRow, deviceListenRow, deviceLangKeyRow, deviceDictRow,
            serverDictRow, serverLangKeyRow, serverNameRow, serverListenRow, serverDownloadRow,
            serverWordCountRow;
    public LinearLayout sourceLayout, deviceSettLayout,
            engineLayout, deviceListenLayout, deviceLangKeyLayout, deviceDictLayout, serverDictLayout,
            serverLangKeyLayout, serverNameLayout, serverListenLayout,
            serverSourceLayout, deviceSourceLayout, serverWordCountLayout, serverInfoTopLayout,
            saveVoiceBtnLayout, deleteVoiceBtnLayout;
    /**
     * The tag of each icon holds 1 while its pause drawable is shown and 0 while its play drawable
     * is shown; createView reads the tags back to pick the drawable.
     */
    public LinearLayout deviceListenIcon, serverListenIcon;
    public Spinner sourceSpinner, deviceDictSpinner, deviceLangKeySpinner, serverDictSpinner,
            serverLangKeySpinner, serverNameSpinner;
    public TextView sourceText, deviceDictText;
    public TextView deviceLangKeyText;
    public TextView deviceLangKeyValue;
    public TextView deviceListenText;
    public TextView deviceInfoTopText;
    public TextView serverDictText;
    public TextView serverLangKeyText, serverLangKeyValue;
    public TextView serverNameText, serverNameValue;
    public TextView serverListenText;
    public TextView saveVoiceBtnText;
    public TextView deleteVoiceBtnText;
    public TextView serverInfoText;
    public TextView serverInfoTopText;
    public TextView deviceSettText;
    public TextView engineText;
    public TextView engineValueText;
    public TextView serverWordCountText, serverWordCountValue;
    public TextView serverSubscribeText;
    public TextView deviceWarnText;
    public TextView serverWarnText;
    public LinearLayout maskLayout;
    public ImageView progressIcon;

    public LinearLayout deviceWarnLayout;

    /**
     * Time in milliseconds at which showConnectionError last showed its message; 0 until the first
     * message, so the first call always shows it.
     */
    public long lastErrorToastTime;

    /**
     * Array passed to createView as onlineStatus and kept here unchanged.
     */
    public boolean[] voiceFlags;

    // Shows the connection error at most once per 800 ms.
    public static void showConnectionError(VoicePropertyPanel panel, Context context, AppContext appContext) {
        // Compares now minus 800 with the last shown time: with a message shown at 1000, a call at
        // 1500 gives 700, which is not above 1000 and is skipped, while a call at 1900 gives 1100
        // and shows it again.
        if (System.currentTimeMillis() - 800L > panel.lastErrorToastTime) {
            appContext.getDialogs().showMessage(context,
                    context.getString(R.string.error_connecting_to_server_2), null);
            panel.lastErrorToastTime = System.currentTimeMillis();
        }
    }

    /**
     * Expands or collapses a row over 200 ms, treating alpha above zero as shown. It returns at
     * once for a null group or when the group is already in the requested state, so repeated calls
     * do not restart a running animation. Showing grows the row from height 0 to Dimens.rowHeight;
     * hiding shrinks it from its current measured height, and ExpandCollapseAnimation applies the
     * intermediate heights through the shared layout params.
     */
    public static void animateGroupHeight(ViewGroup group, boolean show) {
        if (group == null || show && group.getAlpha() > 0.0F || !show && group.getAlpha() <= 0.0F) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
        int targetHeight;
        if (show) {
            targetHeight = Dimens.rowHeight;
            // Height and alpha are set to zero before the row becomes visible, so it does not
            // appear at full size for a frame before the expansion starts.
            layoutParams.height = 0;
            group.setAlpha(0.0F);
            group.setVisibility(View.VISIBLE);
            group.setLayoutParams(layoutParams);
        } else {
            // Collapsing starts from the height the row actually has on screen, which need not
            // equal Dimens.rowHeight.
            targetHeight = group.getHeight();
            group.setAlpha(1.0F);
        }
        Animation animation = new ExpandCollapseAnimation(show, layoutParams, targetHeight, group);
        animation.setDuration(200L);
        group.startAnimation(animation);
    }

    /**
     * Fades a single view in or out over 200 ms with FadeAnimation, using the same alpha test as
     * animateGroupHeight to skip null views and views already in the requested state.
     */
    public static void animateViewAlpha(View view, boolean show) {
        if (view == null || show && view.getAlpha() > 0.0F || !show && view.getAlpha() <= 0.0F) {
            return;
        }
        if (show) {
            view.setAlpha(0.0F);
            view.setVisibility(View.VISIBLE);
        } else {
            view.setAlpha(1.0F);
        }
        Animation animation = new FadeAnimation(view, show);
        animation.setDuration(200L);
        view.startAnimation(animation);
    }

    /**
     * Maps the spinner position to the dictionary at the same index of getHashTable().getAll(), so
     * spinner labels must be built from that list in the same order, as setupSpinner does. Returns
     * null when nothing is selected (position -1) or when the position lies past the list: with
     * three dictionaries plus the extra app-language entry setupSpinner can append, selecting
     * position 3 yields null.
     */
    public static Dictionary getSelectedDictionary(Spinner spinner, DatabaseManager databaseManager) {
        ArrayList dicts = databaseManager.getHashTable().getAll();
        int pos = spinner.getSelectedItemPosition();
        if (dicts != null && pos >= 0 && pos < dicts.size())
            return (Dictionary) dicts.get(pos);
        return null;
    }

    /** Returns the dictionary's word count and the number of words downloaded for the voice. */
    public static int[] getWordCounts(long dictionaryId, VoiceInfo voice, DatabaseManager databaseManager) {
        int wordCount = databaseManager.getMetaTable().countInDictionary(dictionaryId);
        PropertyDao dao = databaseManager.getRowIndexTable();
        // The stored voice is looked up by user, dictionary, language code, quality, gender and
        // letter; with no matching record the downloaded count is reported as 0 without touching
        // the row table.
        VoiceRecord record = dao.findVoice(Dimens.getUserId(), dictionaryId, voice.languageCode,
                voice.quality, voice.gender, voice.letter);
        return new int[]{wordCount, record != null ? databaseManager.getRowTable().countByVoice(record.id) : 0};
    }

    /**
     * Fills the device locale spinner and returns true when at least one locale is listed. It does
     * nothing and returns false unless the device dictionary spinner has a selection and
     * deviceDictText carries the tag Integer 1; refresh resets that tag to 0 before rebuilding the
     * dictionary spinner. The preferred locale chooses the initial entry and the default locale
     * limits which device locales are offered.
     */
    public final boolean updateLanguageSpinner(Context context, DatabaseManager databaseManager,
            AppContext appContext) {
        Object selectedItem = deviceDictSpinner.getSelectedItem();
        if (selectedItem == null || deviceDictText.getText() == null
                || deviceDictText.getTag() == null
                || !deviceDictText.getTag().equals(1))
            return false;

        // With a selected dictionary the preferred locale is its trimmed voiceLangKey when
        // non-blank and the default is the dictionary language's code; without one, the preferred
        // locale comes from the "LALK" preference and falls back to the app language's code.
        String locale = null;
        String defaultLocale;
        Dictionary selectedDict = getSelectedDictionary(deviceDictSpinner, databaseManager);
        if (selectedDict != null) {
            if (selectedDict.voiceLangKey != null && !selectedDict.voiceLangKey.trim().isEmpty())
                locale = selectedDict.voiceLangKey.trim();
            defaultLocale = selectedDict.getLanguage(appContext).code;
        } else {
            appContext.getAppUtils();
            SharedPreferences prefs = context.getSharedPreferences(
                    "SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
            locale = prefs.getString("LALK", null);
            Language selectedLanguage = appContext.getAppUtils().getAppLanguageEnum(context);
            defaultLocale = null;
            if (selectedLanguage != null)
                defaultLocale = selectedLanguage.code;
            if (locale == null)
                locale = defaultLocale;
        }
        // Every locale the platform reports is tested; when a default exists, only locales whose
        // lowercased toString starts with it pass, so a default of "en" keeps "en", "en_US" and
        // "en_GB". With no default every available locale is tested.
        Locale[] supportedLocales = Locale.getAvailableLocales();
        HashSet setLocales = new HashSet();
        String localeLower = locale != null ? locale.toLowerCase() : null;
        String defaultLocaleLower = defaultLocale != null ? defaultLocale.toLowerCase() : null;

        for (Locale loc : supportedLocales) {
            if (loc == null)
                continue;
            if (defaultLocaleLower != null
                    && !loc.toString().toLowerCase().startsWith(defaultLocaleLower))
                continue;
            // getTtsEngine returns the cached holder, so the loop asks one engine about each
            // locale instead of creating an engine per locale.
            TtsEngineHolder ttsEngineLocal = getTtsEngine(context, appContext);
            // Stays -1 when the engine has no TextToSpeech instance or the query throws, and -1
            // matches none of the accepted answers, so such locales are left out.
            int languageAvailability = -1;
            try {
                TextToSpeech tts = ttsEngineLocal.tts;
                if (tts != null) {
                    languageAvailability = tts.isLanguageAvailable(loc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean hasVariant = loc.getVariant().length() > 0;
            boolean hasCountry = loc.getCountry().length() > 0;
            // A locale is kept only when the engine's answer matches its own detail: a bare
            // language needs LANG_AVAILABLE, a language with a country needs
            // LANG_COUNTRY_AVAILABLE, and any locale answered LANG_COUNTRY_VAR_AVAILABLE is kept.
            // For example, "en_US" answered LANG_AVAILABLE, meaning English without that country,
            // is dropped.
            boolean supported = (!hasVariant && !hasCountry
                    && languageAvailability == TextToSpeech.LANG_AVAILABLE)
                    || (!hasVariant && hasCountry
                    && languageAvailability == TextToSpeech.LANG_COUNTRY_AVAILABLE)
                    || (languageAvailability == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE);
            if (supported) {
                setLocales.add(loc.toString());
            }
        }
        // Records how many locales passed the filter before the default locale is moved to the
        // front; the count is later handed to the adapter as firstDisabledPosition.
        int mainDefLanguages = setLocales.size();

        int pos = 0;

        List<String> displayLocales = new ArrayList<String>();

        // The dictionary's default locale goes first.
        if (setLocales.contains(defaultLocale)) {
            // The test uses the default code as given, not lowercased, against Locale.toString
            // values, so "en" moves to the front only when the bare "en" locale itself passed the
            // filter; the remaining locales follow in HashSet iteration order.
            setLocales.remove(defaultLocale);
            displayLocales.add(defaultLocale);
        }
        displayLocales.addAll(setLocales);
        // The preferred locale is matched case-insensitively; with no match the selection stays at
        // position 0, which is the default locale whenever it was listed.
        if (localeLower != null) {
            for (int i = 0; i < displayLocales.size(); i++) {
                if (localeLower.equals(displayLocales.get(i).toLowerCase())) {
                    pos = i;
                    break;
                }
            }
        }
        // With at least one locale the listen and language-key rows expand and the warning fades
        // out; with none the rows collapse and the warning fades in.
        boolean showListen = displayLocales.size() > 0;
        animateGroupHeight(deviceListenLayout, showListen);

        boolean showLangKey = displayLocales.size() > 0;
        animateGroupHeight(deviceLangKeyLayout, showLangKey);

        boolean showMsg = displayLocales.size() == 0;
        animateViewAlpha(deviceWarnLayout, showMsg);

        // Adapter entries are the locale strings of displayLocales, in the same order as the list
        // handed to the selection listener below.
        SpinnerAdapter2 arrayAdapter = new SpinnerAdapter2(context, displayLocales.toArray(), appContext);
        arrayAdapter.setPadding(Dimens.padding, 0, Dimens.padding, 0);
        arrayAdapter.textSize = 16;
        arrayAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        arrayAdapter.firstDisabledPosition = mainDefLanguages;

        deviceLangKeySpinner.setAdapter(arrayAdapter);

        // The listener receives the same list and the selected dictionary, so a spinner position
        // indexes displayLocales directly.
        deviceLangKeySpinner.setOnItemSelectedListener(new app.edit.ItemSelectListener(this,
                (ArrayList) displayLocales, selectedDict, appContext, context, databaseManager));

        deviceLangKeyValue.setText(null);

        deviceLangKeySpinner.setSelection(pos);

        return displayLocales.size() > 0;
    }

    /**
     * Shows the pause drawable and sets tag 1 while playing, otherwise the play drawable and tag
     * 0, so the tag always reflects the drawable currently shown.
     */
    public final void updateListenIcon(Context context, boolean playing, AppContext appContext) {
        deviceListenIcon.setBackgroundDrawable(appContext.getAppUtils().getDrawableCompat(
                context, playing ? R.drawable.ic_menu_pause : R.drawable.ic_menu_play));
        deviceListenIcon.setTag(playing ? 1 : 0);
    }

    /**
     * Creates the engine holder on first use and returns the same instance afterwards, until
     * release sets the field back to null.
     */
    public final TtsEngineHolder getTtsEngine(Context context, AppContext appContext) {
        if (ttsEngine == null)
            ttsEngine = new TtsEngineHolder(context, appContext, 0);
        return ttsEngine;
    }

    /**
     * Returns the cached list when present, whatever dictionaryId is passed, until refresh sets
     * cachedVoices to null. Otherwise it queries VoiceSupp rows for the dictionary and current
     * user while holding the DAO lock, then keeps only records whose countByVoice is above zero. A
     * null cursor leaves the cache null, so the next call queries again.
     */
    public final List loadServerVoices(long dictionaryId, DatabaseManager databaseManager) {
        if (cachedVoices != null)
            return cachedVoices;
        PropertyDao dao = databaseManager.getRowIndexTable();
        Long userId = Dimens.getUserId();
        // The lock is released in the finally block, so a failing query or row conversion still
        // unlocks the DAO.
        dao.lock();
        ArrayList voices;
        try {
            SQLiteDatabase db = DatabaseManager.database;
            voices = null;
            Cursor cursor = db.query("VoiceSupp", dao.columns,
                    "d_id=" + dictionaryId + " AND " + dao.userFilter(null, userId),
                    null, null, null, null);
            if (cursor != null) {
                voices = new ArrayList<>();
                while (cursor.moveToNext()) {
                    VoiceRecord voice = PropertyDao.fromCursor(cursor);
                    if (voice != null)
                        voices.add(voice);
                }
                cursor.close();
            }
        } finally {
            dao.unlock();
        }
        // The unfiltered list is stored first and then replaced by the filtered one; the filtering
        // calls run after the lock has been released.
        cachedVoices = voices;
        if (voices != null) {
            // Keep only the voices that have downloaded words.
            ArrayList filtered = new ArrayList<>();
            // Each record is kept only when the row table counts at least one word for its id;
            // with no such records the cache becomes an empty list rather than null.
            for (Object obj : cachedVoices) {
                VoiceRecord voice = (VoiceRecord) obj;
                if (databaseManager.getRowTable().countByVoice(voice.id) > 0)
                    filtered.add(voice);
            }
            cachedVoices = filtered;
        }
        return cachedVoices;
    }

    /**
     * Stores the online flags and dictionary id, initialises app settings and the TTS engine,
     * inflates the property_voice layout and binds every view. It then sets up the source spinner
     * from the stored per-user choice, attaches click listeners to the rows and buttons, builds
     * the subscribe text with a clickable link, applies text sizes, backgrounds and themed
     * colours, and returns the inflated root view.
     */
    public final View createView(final Activity activity, Long dictionaryId, boolean[] onlineStatus) {
        voiceFlags = onlineStatus;
        this.selectedId = dictionaryId;
        AppContext appContext = AppContext.get();
        DatabaseManager databaseManager = new DatabaseManager(activity);
        appContext.getAppUtils().initAppSettings(activity, true, databaseManager);
        // Creates the engine here so the same holder is already in place when
        // updateLanguageSpinner and refresh use it later.
        getTtsEngine(activity, appContext);

        final View root = activity.getLayoutInflater()
                .inflate(R.layout.property_voice, null, false);

        sourceRow            = root.findViewById(R.id.pv_rl_source);
        sourceLayout         = root.findViewById(R.id.pv_ll_source);
        sourceSpinner        = root.findViewById(R.id.pv_sp_source);
        sourceText           = root.findViewById(R.id.pv_tv_source);
        deviceSourceLayout   = root.findViewById(R.id.pv_ll_source_device);
        serverSourceLayout   = root.findViewById(R.id.pv_ll_source_server);
        progressIcon         = root.findViewById(R.id.pv_iv_progress_rotate);
        maskLayout           = root.findViewById(R.id.pv_ll_mask);
        deviceWarnLayout     = root.findViewById(R.id.pv_ll_dv_warn);
        deviceWarnText       = root.findViewById(R.id.pv_tv_dv_warn);
        deviceSettLayout     = root.findViewById(R.id.pv_ll_dv_sett);
        deviceSettText       = root.findViewById(R.id.pv_tv_dv_sett);
        deviceDictRow        = root.findViewById(R.id.pv_rl_dv_dict);
        deviceDictLayout     = root.findViewById(R.id.pv_ll_dv_dict);
        deviceDictSpinner    = root.findViewById(R.id.pv_sp_dv_dict);
        deviceDictText       = root.findViewById(R.id.pv_tv_dv_dict);
        deviceLangKeyRow     = root.findViewById(R.id.pv_rl_dv_lang_key);
        deviceLangKeyLayout  = root.findViewById(R.id.pv_ll_dv_lang_key);
        deviceLangKeyText    = root.findViewById(R.id.pv_tv_dv_lang_key);
        deviceLangKeyValue   = root.findViewById(R.id.pv_tv_dv_lang_key_value);
        deviceLangKeySpinner = root.findViewById(R.id.pv_sp_dv_lang_key);
        deviceListenRow      = root.findViewById(R.id.pv_rl_dv_listen);
        deviceListenLayout   = root.findViewById(R.id.pv_ll_dv_listen);
        deviceListenIcon     = root.findViewById(R.id.pv_ll_dv_listen_icon);
        deviceListenText     = root.findViewById(R.id.pv_tv_dv_listen);
        engineRow            = root.findViewById(R.id.pv_rl_dv_engine);
        engineLayout         = root.findViewById(R.id.pv_ll_dv_engine);
        engineValueText      = root.findViewById(R.id.pv_tv_dv_engine_value);
        engineText           = root.findViewById(R.id.pv_tv_dv_engine);
        deviceInfoTopText    = root.findViewById(R.id.pv_tv_dv_info_top);
        serverWarnText       = root.findViewById(R.id.pv_tv_srv_warn);
        serverDictLayout     = root.findViewById(R.id.pv_ll_srv_dict);
        serverDictRow        = root.findViewById(R.id.pv_rl_srv_dict);
        serverDictSpinner    = root.findViewById(R.id.pv_sp_srv_dict);
        serverDictText       = root.findViewById(R.id.pv_tv_srv_dict);
        serverLangKeyLayout  = root.findViewById(R.id.pv_ll_srv_lang_key);
        serverLangKeyRow     = root.findViewById(R.id.pv_rl_srv_lang_key);
        serverLangKeyValue   = root.findViewById(R.id.pv_tv_srv_lang_key_value);
        serverLangKeySpinner = root.findViewById(R.id.pv_sp_srv_lang_key);
        serverLangKeyText    = root.findViewById(R.id.pv_tv_srv_lang_key);
        serverNameLayout     = root.findViewById(R.id.pv_ll_srv_name);
        serverNameRow        = root.findViewById(R.id.pv_rl_srv_name);
        serverNameValue      = root.findViewById(R.id.pv_tv_srv_name_value);
        serverNameSpinner    = root.findViewById(R.id.pv_sp_srv_name);
        serverNameText       = root.findViewById(R.id.pv_tv_srv_name);
        serverListenLayout   = root.findViewById(R.id.pv_ll_srv_listen);
        serverListenRow      = root.findViewById(R.id.pv_rl_srv_listen);
        serverListenIcon     = root.findViewById(R.id.pv_ll_srv_listen_icon);
        serverListenText     = root.findViewById(R.id.pv_tv_srv_listen);
        serverDownloadRow    = root.findViewById(R.id.pv_rl_srv_download);
        saveVoiceBtnLayout   = root.findViewById(R.id.pv_ll_srv_download_btn);
        saveVoiceBtnText     = root.findViewById(R.id.pv_tv_srv_download_btn);
        deleteVoiceBtnLayout = root.findViewById(R.id.pv_ll_srv_delete_btn);
        deleteVoiceBtnText   = root.findViewById(R.id.pv_tv_srv_delete_btn);
        serverInfoTopText    = root.findViewById(R.id.pv_tv_srv_info_top);
        serverInfoTopLayout  = root.findViewById(R.id.pv_ll_srv_info_top);
        serverSubscribeText  = root.findViewById(R.id.pv_tv_srv_info_subscribe);
        serverWordCountLayout= root.findViewById(R.id.pv_ll_srv_word_count_downloaded);
        serverWordCountRow   = root.findViewById(R.id.pv_rl_srv_word_count_downloaded);
        serverWordCountText  = root.findViewById(R.id.pv_tv_srv_word_count_downloaded);
        serverWordCountValue = root.findViewById(R.id.pv_tv_srv_word_count_downloaded_value);
        serverInfoText       = root.findViewById(R.id.pv_tv_srv_info);

        BatchWriter booleanTable = databaseManager.getBooleanTable();
        databaseManager.getBooleanTable();
        // A stored record for the user with value 1 selects the server source at position 1; any
        // other value, or no record at all, selects the device source at position 0; refresh
        // applies the same test.
        CardStat perCard = booleanTable.findByUser(Dimens.getUserId());
        String[] sources = new String[]{
                activity.getResources().getString(R.string.main_sound_package_of_the_device),
                activity.getResources().getString(R.string.sound_package_from_server)};

        SpinnerAdapter2 arrayAdapter = new SpinnerAdapter2(activity, sources, appContext);
        arrayAdapter.setPadding(Dimens.padding, 0, Dimens.padding, 0);
        arrayAdapter.textSize = 16;
        arrayAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        sourceSpinner.setAdapter(arrayAdapter);

        // The listener gets the same sources array as the adapter, so its positions line up with
        // the two labels.
        sourceSpinner.setOnItemSelectedListener(
                new Entity(this, sources, activity, databaseManager, appContext, 0));
        sourceRow.setOnClickListener(new ProxyClickListener(this, 0));
        if (perCard != null && perCard.value == 1) {
            sourceSpinner.setSelection(1);
        } else {
            sourceSpinner.setSelection(0);
        }

        deviceSettLayout.setOnClickListener(new ClickDispatcher(8, activity));
        deviceLangKeyRow.setOnClickListener(new ProxyClickListener(this, 1));
        deviceListenRow.setOnClickListener(new DictionaryClickListener(
                this, activity, databaseManager, appContext, 2));
        serverLangKeyRow.setOnClickListener(new ProxyClickListener(this, 2));
        serverNameRow.setOnClickListener(new ProxyClickListener(this, 3));
        serverListenRow.setOnClickListener(new DictionaryClickListener(
                this, activity, databaseManager, appContext, 3));
        saveVoiceBtnLayout.setOnClickListener(new DictionaryClickListener(this,
                activity, appContext, databaseManager));
        deleteVoiceBtnLayout.setOnClickListener(new DictionaryClickListener(
                this, appContext, activity, databaseManager));

        String subscribe_1 = activity.getResources().getString(
                R.string.you_can_download_sound_package_from_the_server_only_when_you_subscribe);
        String subscribe_2 = activity.getResources().getString(R.string.subscribe);
        // The link span, underline and colour below are set by character offsets: with a message
        // of 40 characters, the link and underline cover offset 41 to the end, past the joining
        // space, and the colour covers offsets 0 to 40.
        LinkSpan linkSpan = new LinkSpan(activity, 0);
        SpannableString spannableString = new SpannableString(subscribe_1 + " " + subscribe_2);
        spannableString.setSpan(linkSpan, subscribe_1.length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), subscribe_1.length() + 1, spannableString.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2))), 0, subscribe_1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        serverSubscribeText.setText(spannableString);
        // LinkMovementMethod is needed for taps on the link span to reach it, and a transparent
        // highlight keeps a coloured box from appearing behind the link when pressed.
        serverSubscribeText.setMovementMethod(LinkMovementMethod.getInstance());
        serverSubscribeText.setHighlightColor(Color.TRANSPARENT);
        serverSubscribeText.setLinkTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));

        appContext.getAppUtils().setTextSizeIfPositive(sourceText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deviceSettText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deviceDictText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deviceLangKeyText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deviceLangKeyValue, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deviceListenText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(engineText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(engineValueText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deviceWarnText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deviceInfoTopText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverInfoTopText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverDictText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverLangKeyText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverLangKeyValue, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverNameText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverNameValue, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverListenText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverWordCountText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverWordCountValue, 16);
        appContext.getAppUtils().setTextSizeIfPositive(saveVoiceBtnText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(deleteVoiceBtnText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverInfoText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverSubscribeText, 16);
        appContext.getAppUtils().setTextSizeIfPositive(serverWarnText, 16);

        appContext.getAppUtils().applyLayoutBackgrounds(activity, sourceLayout, sourceRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, deviceDictLayout, deviceDictRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, deviceLangKeyLayout, deviceLangKeyRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, deviceListenLayout, deviceListenRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, engineLayout, engineRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, serverDictLayout, serverDictRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, serverLangKeyLayout, serverLangKeyRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, serverListenLayout, serverListenRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, serverNameLayout, serverNameRow);
        appContext.getAppUtils().applyLayoutBackgrounds(activity, serverWordCountLayout, serverWordCountRow);

        maskLayout.setBackgroundColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_22)));
        sourceText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        deviceLangKeyValue.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        deviceDictText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        deviceSettText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        engineText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        engineValueText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        deviceLangKeyText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        deviceListenText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        deviceWarnText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9)));
        deviceInfoTopText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        serverInfoTopText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        serverLangKeyValue.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        serverDictText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        serverLangKeyText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        serverListenText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        serverNameText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        serverNameValue.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.link)));
        serverWordCountText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        serverWordCountValue.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
        saveVoiceBtnText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        deleteVoiceBtnText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.white1)));
        serverInfoText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        serverSubscribeText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
        serverWarnText.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_9)));

        sourceSpinner.setPopupBackgroundResource(
                AppUtils.getThemedColorId(R.color.spinner_background));
        deviceDictSpinner.setPopupBackgroundResource(
                AppUtils.getThemedColorId(R.color.spinner_background));
        deviceLangKeySpinner.setPopupBackgroundResource(
                AppUtils.getThemedColorId(R.color.spinner_background));
        serverDictSpinner.setPopupBackgroundResource(
                AppUtils.getThemedColorId(R.color.spinner_background));
        serverLangKeySpinner.setPopupBackgroundResource(
                AppUtils.getThemedColorId(R.color.spinner_background));
        serverNameSpinner.setPopupBackgroundResource(
                AppUtils.getThemedColorId(R.color.spinner_background));

        // Both icons are drawn from their current tags; a tag other than Integer 1, including
        // null, yields the play drawable.
        updateListenIcon(activity, Integer.valueOf(1).equals(deviceListenIcon.getTag()), appContext);
        updateDownloadIcon(activity, Integer.valueOf(1).equals(serverListenIcon.getTag()), appContext);
        deviceSettLayout.setBackgroundDrawable(appContext.getAppUtils().getDrawableCompat(
                activity, R.drawable.ic_menu_settings_1));

        return root;
    }

    /**
     * Refreshes the panel with a new DatabaseManager only when the result is OK and the intent
     * carries a "success" extra; any other result is ignored.
     */
    public final void handleActivityResult(Activity activity, int resultCode, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("success")) {
            data.getIntExtra("success", 0);
            refresh(activity, new DatabaseManager(activity), AppContext.get());
        }
    }

    /**
     * Raises the progress mask, stops and shuts down the current engine and creates a new one,
     * then hides the subscribe text and tags it with 1. That tag makes isListening return true, so
     * populateServerVoices stops fading the subscribe text back in. A DeferredAction is posted to
     * run one second later; the showProgress call here counts as one pending request.
     */
    public final void release(Activity activity, AppContext appContext) {
        showProgress(activity);
        if (ttsEngine != null) {
            ttsEngine.stop();
            ttsEngine.shutdown();
            ttsEngine = null;
        }
        getTtsEngine(activity, appContext);
        appContext.getAppUtils();
        serverSubscribeText.setVisibility(View.GONE);
        serverSubscribeText.setAlpha(0f);
        serverSubscribeText.setTag(1);
        new Handler().postDelayed(new DeferredAction(7, this, activity, appContext), 1000L);
    }

    /**
     * Clears the voice cache and reads the per-user source setting, then rebuilds either the
     * server branch or the device branch, using the same value-1 test as createView.
     */
    public final void refresh(final Context context, DatabaseManager databaseManager, final AppContext appContext) {
        cachedVoices = null;
        BatchWriter booleanTable = databaseManager.getBooleanTable();
        databaseManager.getBooleanTable();
        CardStat perCard = booleanTable.findByUser(Dimens.getUserId());

        // Server branch: the device layout is hidden, the dictionary text tag is reset to 0 and
        // the dictionary spinner is built without the extra app-language entry.
        if (perCard != null && perCard.value == 1) {
            deviceSourceLayout.setVisibility(View.GONE);
            serverDictText.setTag(0);
            setupSpinner(context, serverDictRow, serverDictSpinner, serverDictText,
                    new BackgroundTask(this, context, databaseManager, appContext, 0), false, databaseManager, appContext);
            // The fetch may finish later; populateServerVoices runs straight away with whatever
            // serverVoices holds now and returns without changing the views when that list is null
            // or empty.
            fetchServerVoices(context, databaseManager, appContext);
            populateServerVoices(context, serverVoices, databaseManager, appContext);
        } else {
            // Device branch: the device layout is shown, the server layout hidden, the dictionary
            // spinner built with the app-language entry allowed, the locale list rebuilt and the
            // engine's default engine name shown, or no text when the engine has no TextToSpeech
            // instance.
            deviceSourceLayout.setVisibility(View.VISIBLE);
            serverSourceLayout.setVisibility(View.GONE);
            deviceDictText.setTag(0);
            setupSpinner(context, deviceDictRow, deviceDictSpinner, deviceDictText,
                    new BackgroundTask(this, context, databaseManager, appContext, 1), true, databaseManager, appContext);
            updateLanguageSpinner(context, databaseManager, appContext);
            TextToSpeech tts = getTtsEngine(context, appContext).tts;
            engineValueText.setText(tts != null ? tts.getDefaultEngine() : null);
        }
    }

    /**
     * Fills a dictionary spinner with the language name of each dictionary, in
     * getHashTable().getAll() order so positions match getSelectedDictionary. A null or empty list
     * returns without touching the spinner, leaving its previous adapter. The dictionary whose id
     * equals selectedId is preselected; the given callback and spacer view go to the selection
     * listener.
     */
    public final void setupSpinner(final Context context, RelativeLayout row, final Spinner spinner,
                              final TextView spacer, Step callback, boolean allowCreate, DatabaseManager databaseManager, AppContext appContext) {
        ArrayList items = databaseManager.getHashTable().getAll();
        if (items == null || items.size() == 0)
            return;
        Language selectedLanguage = null;
        // Example: dictionaries English and German with app language French give three labels,
        // French last; with app language German the extra entry is dropped and two labels remain.
        if (allowCreate) {
            // The app's language gets an extra entry unless a dictionary already uses it.
            selectedLanguage = appContext.getAppUtils().getAppLanguageEnum(context);
            if (selectedLanguage != null) {
                boolean matched = false;
                for (Object obj : items) {
                    if (((Dictionary) obj).getLanguage(appContext).equals(selectedLanguage)) {
                        matched = true;
                        break;
                    }
                }
                if (matched)
                    selectedLanguage = null;
            }
        }
        // The extra entry sits at index items.size(), past the end of the dictionary list, which
        // is why getSelectedDictionary returns null for it.
        int itemCount = items.size() + (selectedLanguage != null ? 1 : 0);
        String[] labels = new String[itemCount];
        int selectedPos = -1;
        for (int i = 0; i < items.size(); ++i) {
            if (selectedId != null && ((Dictionary) items.get(i)).id == selectedId.longValue()) {
                selectedPos = i;
            }
            Language lang = ((Dictionary) items.get(i)).getLanguage(appContext);
            labels[i] = context.getResources().getString(lang.nameRes);
        }
        if (selectedLanguage != null) {
            labels[itemCount - 1] = context.getResources().getString(selectedLanguage.nameRes);
        }
        // When no dictionary matches selectedId, the server spinner falls back to its first entry,
        // while the device spinner is left at the adapter's default selection.
        if (selectedPos < 0 && !allowCreate)
            selectedPos = 0;
        SpinnerAdapter2 arrayAdapter = new SpinnerAdapter2(context, labels, appContext);
        arrayAdapter.setPadding(Dimens.padding, 0, Dimens.padding, 0);
        arrayAdapter.textSize = 16;
        arrayAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new Entity(
                this, labels, spacer, items, callback, 1));
        row.setOnClickListener(new ClickDispatcher(7, spinner));
        if (selectedPos > -1) {
            spinner.setSelection(selectedPos);
        }
    }

    /**
     * Reads the voice at the selected position from the adapter's itemList, which
     * populateServerVoices sets to the same sorted list the labels were built from. Returns null
     * when there is no adapter, no selection, or the position lies outside the adapter or
     * itemList.
     */
    public final VoiceInfo getSelectedServerVoice() {
        SpinnerAdapter2 spinnerAdapter2 = serverNameSpinner.getAdapter() != null
                ? (SpinnerAdapter2) serverNameSpinner.getAdapter() : null;
        if (spinnerAdapter2 != null && serverNameSpinner.getSelectedItemPosition() >= 0
                && serverNameSpinner.getSelectedItemPosition() < spinnerAdapter2.getCount()) {
            int adapterPos = serverNameSpinner.getSelectedItemPosition();
            ArrayList items = spinnerAdapter2.itemList;
            return items != null && adapterPos >= 0
                    && adapterPos < items.size() ? (VoiceInfo) spinnerAdapter2.itemList.get(adapterPos) : null;
        }
        return null;
    }

    /**
     * True only when the subscribe text carries the tag Integer 1, which release sets.
     */
    public final boolean isListening() {
        return serverSubscribeText.getTag() != null && serverSubscribeText.getTag().equals(1);
    }

    /**
     * Obtains the server voice list. When serverVoices is already non-empty it is handed straight
     * to the SuggestionLoader without a request. Otherwise the distinct language codes of all
     * dictionaries are collected; with none, the ProgressTask callback runs at once and no
     * progress is shown. With codes, the progress mask is raised and a TtsVoiceTask is started
     * with a success callback that wraps the loader and a fallback that wraps the ProgressTask.
     */
    public final void fetchServerVoices(final Context context, final DatabaseManager databaseManager, final AppContext appContext) {
        final SuggestionLoader suggestionLoader = new SuggestionLoader(context, this, databaseManager, appContext);
        final ProgressTask timeoutCallback = new ProgressTask(this, context, appContext, 0);
        // Checked before any database access, so a non-empty list never triggers a new request.
        if (serverVoices != null && serverVoices.size() > 0) {
            suggestionLoader.updateSuggestions(serverVoices);
            return;
        }
        HashSet<String> languages = new HashSet<String>();
        ArrayList dicts = databaseManager.getHashTable().getAll();
        if (dicts != null) {
            for (Object obj : dicts)
                languages.add(((Dictionary) obj).getLanguage(appContext).code);
        }
        // An empty code set also covers a null dictionary list, since nothing is added in that
        // case.
        if (languages.size() == 0) {
            timeoutCallback.execute();
            return;
        }
        // Each showProgress call increments pendingRequests and restarts the 10-second timeout.
        showProgress(context);
        ArrayList<String> languageList = new ArrayList<String>(languages);
        SuggestionCallbacks onSuccess = new SuggestionCallbacks(this, suggestionLoader);
        DelayedTask onError = new DelayedTask(0, this, timeoutCallback);
        TtsVoiceTask voiceTask = new TtsVoiceTask();
        voiceTask.context = context;
        voiceTask.presenter = onSuccess;
        voiceTask.fallback = onError;
        voiceTask.dictionary = appContext;
        // The language codes are sent joined with '#'.
        StringBuilder builder = new StringBuilder();
        // Blank or null codes are skipped; dictionaries in "en", "de" and "en" give "en#de" or
        // "de#en", since the HashSet removes duplicates but does not keep order.
        for (String language : languageList) {
            String trimmed = language != null ? language.trim() : null;
            if (trimmed != null && !trimmed.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append("#");
                }
                builder.append(trimmed);
            }
        }
        // When every code is blank nothing is appended and the task receives null instead of an
        // empty string.
        voiceTask.word = builder.length() > 0 ? builder.toString() : null;
        voiceTask.execute(new String[0]);
    }

    /**
     * Fills the server voice-name spinner from voices whose language code matches the selected
     * language key, then shows or hides the related rows. It returns without changing anything
     * when no server dictionary is selected, the key is null or blank, or the list is null or
     * empty. Labels, highlight flags and the adapter's itemList share indices because all three
     * are built from the same sorted list.
     */
    public final void populateServerVoices(final Context context, List voices, DatabaseManager databaseManager,
                                      final AppContext appContext) {
        final Dictionary dict = getSelectedDictionary(serverDictSpinner, databaseManager);
        if (dict == null)
            return;
        // The selected key is trimmed and lowercased before it is used as a prefix filter.
        String langCode = (String) serverLangKeySpinner.getSelectedItem();
        String langFilter = langCode != null ? langCode.trim().toLowerCase() : null;

        if (langFilter == null || langFilter.isEmpty() || voices == null || voices.size() == 0)
            return;

        // Matching is by prefix on the lowercased language code: a key of "en" keeps "en-US" and
        // "en-GB" voices. The HashSet drops entries that VoiceInfo.equals treats as equal.
        HashSet<VoiceInfo> filteredSet = new HashSet<VoiceInfo>();
        for (VoiceInfo voice : (List<VoiceInfo>) voices) {
            if (voice.languageCode.toLowerCase().startsWith(langFilter))
                filteredSet.add(voice);
        }
        ArrayList filteredVoices = new ArrayList(filteredSet);
        // With matches, the listen and word-count rows expand and the info text fades in; with
        // none, those rows collapse and the info text fades out.
        boolean hasFiltered = filteredVoices.size() > 0;
        animateGroupHeight(serverListenLayout, hasFiltered);

        boolean hasDownload = filteredVoices.size() > 0;
        animateGroupHeight(serverWordCountLayout, hasDownload);

        // The download row is only collapsed here, never expanded.
        if (filteredVoices.size() < 1)
            animateGroupHeight(serverDownloadRow, false);

        boolean hasInfoMsg = filteredVoices.size() > 0;
        animateViewAlpha(serverInfoText, hasInfoMsg);

        // The subscribe text follows the match count only while isListening is false; once release
        // has tagged it, it stays hidden.
        if (!isListening()) {
            boolean hasSubscribeMsg = filteredVoices.size() > 0;
            animateViewAlpha(serverSubscribeText, hasSubscribeMsg);
        }

        boolean hasError = filteredVoices.size() == 0;
        animateViewAlpha(serverWarnText, hasError);

        if (filteredVoices.size() == 0)
            return;

        // Sorting happens before labels and flags are built so that index k means the same voice
        // in displayNames, highlightFlags and itemList.
        Collections.sort(filteredVoices, new SortComparator(2));

        BatchWriter booleanTable = databaseManager.getBooleanTable();
        databaseManager.getBooleanTable();
        // A stored setting for this dictionary and user picks the initial selection; without one,
        // or with no voice matching it, the spinner selects index 0.
        CardStat perCard = booleanTable.findSetting(35, dict.id, Dimens.getUserId());
        VoiceStats statistics = perCard != null ? new VoiceStats(perCard) : null;
        List savedVoices = loadServerVoices(dict.id, databaseManager);
        String[] displayNames = new String[filteredVoices.size()];
        boolean[] highlightFlags = new boolean[filteredVoices.size()];
        int bestIndex = 0;

        for (int k = 0; k < filteredVoices.size(); ++k) {
            VoiceInfo voiceInfo = (VoiceInfo) filteredVoices.get(k);

            Gender gender = null;
            // Null gender, quality or letter becomes -1 and leaves the value unresolved; a code
            // that matches no enum constant also leaves it null, so that part is left out of the
            // label.
            int genderInt = voiceInfo.gender == null ? -1 : voiceInfo.gender;
            if (genderInt >= 0) {
                for (Gender g : Gender.values()) {
                    if (genderInt == g.code) {
                        gender = g;
                        break;
                    }
                }
            }
            VoiceQuality voiceQuality = null;
            int voiceQualityInt = voiceInfo.quality == null ? -1 : voiceInfo.quality;
            if (voiceQualityInt >= 0) {
                for (VoiceQuality q : VoiceQuality.values()) {
                    if (voiceQualityInt == q.code) {
                        voiceQuality = q;
                        break;
                    }
                }
            }

            // letterFlag stays 0 unless the letter is one of the values returned by
            // TextUtil.letterValues(26), and 0 adds no letter to the label.
            int letterFlag = 0;
            int letterInt = voiceInfo.letter == null ? -1 : voiceInfo.letter;
            if (letterInt >= 0) {
                int[] allFlags = TextUtil.letterValues(26);
                for (int f : allFlags) {
                    if (letterInt == f) {
                        letterFlag = f;
                        break;
                    }
                }
            }

            // Label: voice letter, gender and quality joined with " - ".
            StringBuilder labelBuilder = new StringBuilder();
            // Letter values 1 to 26 map to "A" to "Z". For example, letter 3, gender MALE and
            // quality WAVENET give "C - " followed by the male and improved strings; any other
            // resolved gender shows the female string and any other resolved quality the standard
            // string.
            if (letterFlag != 0) {
                switch (letterFlag) {
                    case 1 : labelBuilder.append("A"); break;
                    case 2 : labelBuilder.append("B"); break;
                    case 3 : labelBuilder.append("C"); break;
                    case 4 : labelBuilder.append("D"); break;
                    case 5 : labelBuilder.append("E"); break;
                    case 6 : labelBuilder.append("F"); break;
                    case 7 : labelBuilder.append("G"); break;
                    case 8 : labelBuilder.append("H"); break;
                    case 9 : labelBuilder.append("I"); break;
                    case 10 : labelBuilder.append("J"); break;
                    case 11 : labelBuilder.append("K"); break;
                    case 12 : labelBuilder.append("L"); break;
                    case 13 : labelBuilder.append("M"); break;
                    case 14 : labelBuilder.append("N"); break;
                    case 15 : labelBuilder.append("O"); break;
                    case 16 : labelBuilder.append("P"); break;
                    case 17 : labelBuilder.append("Q"); break;
                    case 18 : labelBuilder.append("R"); break;
                    case 19 : labelBuilder.append("S"); break;
                    case 20 : labelBuilder.append("T"); break;
                    case 21 : labelBuilder.append("U"); break;
                    case 22 : labelBuilder.append("V"); break;
                    case 23 : labelBuilder.append("W"); break;
                    case 24 : labelBuilder.append("X"); break;
                    case 25 : labelBuilder.append("Y"); break;
                    case 26 : labelBuilder.append("Z"); break;
                    default : throw null;
                }
            }
            if (gender != null) {
                if (labelBuilder.length() > 0) {
                    labelBuilder.append(" - ");
                }
                labelBuilder.append(context.getResources().getString(
                        gender == Gender.MALE ? R.string.male
                                : R.string.female));
            }
            if (voiceQuality != null) {
                if (labelBuilder.length() > 0) {
                    labelBuilder.append(" - ");
                }
                labelBuilder.append(context.getResources().getString(
                        voiceQuality == VoiceQuality.WAVENET
                                ? R.string.improved : R.string.standard));
            }
            displayNames[k] = labelBuilder.toString();
            // bestIndex ends on the last voice, in sorted order, whose quality, gender and letter
            // all equal the stored setting; null fields on either side count as 0.
            if (statistics != null) {
                Integer voiceQualityCode = voiceInfo.quality;
                Integer voiceGenderCode = voiceInfo.gender;
                Integer voiceLetterCode = voiceInfo.letter;
                int statsQuality = statistics.quality;
                statistics.load();
                int statsGender;
                if (statistics.gender != null) {
                    statistics.load();
                    statsGender = statistics.gender;
                } else {
                    statsGender = 0;
                }
                statistics.load();
                int statsLetter;
                if (statistics.letter != null) {
                    statistics.load();
                    statsLetter = statistics.letter;
                } else {
                    statsLetter = 0;
                }
                if (statsQuality == (voiceQualityCode != null ? voiceQualityCode : 0)
                        && statsGender == (voiceGenderCode != null ? voiceGenderCode : 0)
                        && statsLetter == (voiceLetterCode != null ? voiceLetterCode : 0))
                    bestIndex = k;
            }

            // The highlight flag is true when savedVoices holds a record for this dictionary with
            // the same quality, gender and letter (nulls as 0) and a language code equal to the
            // filter ignoring case. Equality, not a prefix, is required here: a filter of "en"
            // does not match a record stored as "en-US". savedVoices holds only voices with
            // downloaded words.
            List listToCheck = savedVoices;
            long dictionaryId = dict.id;
            Integer voiceQualityCode = voiceInfo.quality;
            Integer voiceGenderCode = voiceInfo.gender;
            Integer voiceLetterCode = voiceInfo.letter;
            boolean hasVoice = false;
            if (listToCheck != null) {
                for (Object obj : listToCheck) {
                    VoiceRecord voice = (VoiceRecord) obj;

                    boolean matches = voice.dictionaryId == dictionaryId
                            && (voice.quality != null ? voice.quality : 0)
                            == (voiceQualityCode != null ? voiceQualityCode : 0)
                            && (voice.gender != null ? voice.gender : 0)
                            == (voiceGenderCode != null ? voiceGenderCode : 0)
                            && (voice.letter != null ? voice.letter : 0)
                            == (voiceLetterCode != null ? voiceLetterCode : 0)
                            && (voice.languageCode != null ? voice.languageCode.trim() : "")
                            .equalsIgnoreCase(langFilter.trim());

                    if (matches) {
                        hasVoice = true;
                        break;
                    }
                }
            }
            highlightFlags[k] = hasVoice;
        }

        // Adapter labels come from displayNames, and itemList is set to filteredVoices so
        // getSelectedServerVoice can map the selected position back to its VoiceInfo.
        SpinnerAdapter2 arrayAdapter = new SpinnerAdapter2(context, displayNames, appContext);
        arrayAdapter.setPadding(Dimens.padding, 0, Dimens.padding, 0);
        arrayAdapter.textSize = 16;
        arrayAdapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        // highlighted marks entries with a stored voice, drawn using the color_7 resource.
        arrayAdapter.itemList = filteredVoices;
        arrayAdapter.highlighted = highlightFlags;
        arrayAdapter.highlightColor = R.color.color_7;
        serverNameSpinner.setAdapter(arrayAdapter);
        serverNameSpinner.setOnItemSelectedListener(new ItemSelectListener(context, this, databaseManager, appContext));
        serverNameSpinner.setSelection(bestIndex);
    }

    /** Returns the id of the stored record for the selected server voice, inserting one if needed. */
    public final long saveServerVoice(DatabaseManager databaseManager) {
        // Returns 0 when no server dictionary is selected, when no voice is selected, or when the
        // new record would have a dictionary id of 0 or less or a blank language code.
        Dictionary dict = getSelectedDictionary(serverDictSpinner, databaseManager);
        if (dict == null) {
            return 0;
        }
        VoiceInfo selectedVoice = getSelectedServerVoice();
        // An existing record for the same user, dictionary, language code, quality, gender and
        // letter is reused, so repeated calls for one voice do not insert duplicates.
        if (selectedVoice != null) {
            PropertyDao dao = databaseManager.getRowIndexTable();
            Long userId = Dimens.getUserId();
            VoiceRecord existingVoice = dao.findVoice(
                    userId, dict.id, selectedVoice.languageCode,
                    selectedVoice.quality, selectedVoice.gender, selectedVoice.letter);
            if (existingVoice != null) {
                return existingVoice.id;
            }
            VoiceRecord newVoice = new VoiceRecord();
            // Null quality, letter and gender are stored as 0, the same value the matching in
            // populateServerVoices uses for null.
            newVoice.quality = selectedVoice.quality != null ? selectedVoice.quality : 0;
            newVoice.letter = selectedVoice.letter != null ? selectedVoice.letter : 0;
            newVoice.gender = selectedVoice.gender != null ? selectedVoice.gender : 0;
            newVoice.languageCode = selectedVoice.languageCode;
            newVoice.dictionaryId = dict.id;
            newVoice.userId = userId;
            Objects.toString(newVoice);
            if (newVoice.dictionaryId > 0 && newVoice.languageCode != null && !newVoice.languageCode.trim().isEmpty()) {
                dao.lock();
                try {
                    ContentValues values = PropertyDao.toContentValues(newVoice);
                    // The insert runs under the DAO lock, released in finally;
                    // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
                    return DatabaseManager.database.insert("VoiceSupp", null, values);
                } finally {
                    dao.unlock();
                }
            }
        }
        return 0;
    }

    /**
     * Sets the server listen icon to the pause drawable with tag 1 when the flag is true,
     * otherwise the play drawable with tag 0.
     */
    public final void updateDownloadIcon(Context context, boolean open_or_stop, AppContext appContext) {
        serverListenIcon.setBackgroundDrawable(
                appContext.getAppUtils().getDrawableCompat(context,
                        open_or_stop ? R.drawable.ic_menu_pause : R.drawable.ic_menu_play));
        serverListenIcon.setTag(open_or_stop ? 1 : 0);
    }

    /**
     * Does nothing until createView has bound maskLayout. Each call increments pendingRequests,
     * restarts the rotation, shows the mask and replaces any pending timeout with a new 10-second
     * one, so the timeout counts from the latest call: calls at 0 s and 6 s leave a single timeout
     * due at 16 s.
     */
    public final void showProgress(Context context) {
        if (maskLayout == null) {
            return;
        }
        ++pendingRequests;
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        progressIcon.clearAnimation();
        progressIcon.startAnimation(rotateAnimation);
        maskLayout.setVisibility(View.VISIBLE);
        // The old handler's callbacks are removed before it is replaced, so only the newest
        // timeout task stays pending.
        if (timeoutHandler != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(0);
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        }
        // A new Handler is created here, so this method is expected to run on a thread with a
        // Looper.
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(new PendingUpdateTask(this, 1), 10000L);
    }

    /**
     * Starts a java.util.Timer that runs a TickTask every 1000 ms after an initial 1000 ms delay;
     * the timer's tasks run on the timer's own thread.
     */
    public final void startPolling(Context context, AppContext appContext) {
        // refreshTimer is never cleared here, so once started, polling is not restarted by later
        // calls.
        if (refreshTimer != null)
            return;
        refreshTask = new ProgressMessageHandler(1, this, context, appContext);
        refreshTimer = new Timer();
        // refreshTask is assigned before the timer is scheduled, so it is already set when the
        // first tick runs.
        refreshTimer.schedule(new TickTask(this, 1), 1000L, 1000L);
    }

    /**
     * Decrements the counter, clamped at zero, and only when it reaches zero hides the mask and
     * cancels the timeout. Two showProgress calls followed by one hideProgress leave 1 pending and
     * the mask visible; the second hideProgress hides it, and further calls keep the count at 0.
     */
    public final void hideProgress() {
        int count = pendingRequests - 1;
        // The clamp keeps an extra hideProgress call from driving the count negative, which would
        // otherwise let the next showProgress leave the count at zero or below.
        pendingRequests = count < 0 ? 0 : count;
        if (pendingRequests <= 0) {
            if (maskLayout != null && maskLayout.getVisibility() == View.VISIBLE) {
                progressIcon.clearAnimation();
                maskLayout.setVisibility(View.GONE);
            }
            if (timeoutHandler != null) {
                timeoutHandler.removeMessages(0);
                timeoutHandler.removeCallbacksAndMessages(null);
                timeoutHandler = null;
            }
        }
    }
}
