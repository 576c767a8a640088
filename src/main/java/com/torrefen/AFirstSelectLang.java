/*
 * Activity with a grid of languages to learn, a search field that filters the grid, and a spinner
 * for the native language. onCreate binds every view and listener and reads the saved
 * learning-language id and a pending-dialog flag from the bundle. Each onResume calls setupUi,
 * which rebuilds the language lists and resolves the native language (stored app setting, then
 * system locale, then English). It also picks a default learning language, applies locale,
 * direction and colors, and scrolls the grid to the learning language. The AppContext component is
 * fetched lazily by getComponent and shared by all methods, and onSaveInstanceState writes the
 * keys that onCreate reads back.
 */
package com.torrefen;

import dispatch.DispatchComparator;
import app.dispatch2.DispatchRunnable;
import app.dialogs.AppContext;
import app.db.DatabaseManager;
import app.items.SpinnerAdapter2;
import app.ui.handlers.Dimens;
import app.ui.handlers.EditorActionHandler;
import app.ui.handlers.ItemClickHandler;
import app.ui.handlers.LangFinishRunnable;
import app.ui.handlers.LanguageClickListener;
import app.ui.handlers.LanguageListAdapter;
import app.util.AppUtils;
import app.ui.SortComparator;
import scroll.PositionRunnable;
import locale.ConfigurationLocales;
import locale.LocaleListWrapper;
import locale.PlatformLocaleList;

import app.model.Language;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.e2_2;
import androidx.appcompat.widget.n1_2;

import com.google.android.gms.internal.measurement.n4_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AFirstSelectLang extends Activity {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Every Language value, sorted in setupUi with SortComparator(0). It supplies the
     * native-language spinner's names and its selected index.
     */
    public List allLanguages;
    public AudioManager audioManager;
    public RelativeLayout backgroundLayout;
    public LinearLayout bottomLayout;
    public LinearLayout bottomSecondLayout;
    /**
     * Created at most once, in onCreate, and handed to initAppSettings before any view is bound.
     */
    public DatabaseManager callback;
    public AppContext component;
    public RelativeLayout headContainer;
    public TextView headText;
    /**
     * Languages matching the current search text, or every value when the text is null, sorted
     * with DispatchComparator. setupUi searches it for learnLang to decide where the grid scrolls.
     */
    public List filteredLanguages;
    public GridView gridView;
    /**
     * Language the user is to learn. It is restored from the RLIL bundle key, defaulted in setupUi
     * when still null, and written back in onSaveInstanceState.
     */
    public Language learnLang;
    public RelativeLayout nativeLangLayout;
    /**
     * Non-null after any setupUi call, because the lookup falls back to English.
     */
    public Language nativeLang;
    public TextView nativeLangText;
    public Spinner nativeLangSpinner;
    public LinearLayout okLayout;
    public TextView okText;
    /**
     * A non-null value means the dialog was created. showProgressDialog uses it to create the
     * dialog only once, and onSaveInstanceState records it under RIL.
     */
    public n4_2 progressDialog;
    public EditText searchField;
    public LinearLayout searchCleanLayout;
    public LinearLayout searchContainer;
    public RelativeLayout searchLayout;

    /**
     * Caches AppContext.get() on first use so later calls reuse one instance. This lets
     * attachBaseContext use it, which the framework calls before onCreate.
     */
    public final AppContext getComponent() {
        AppContext component = this.component;
        if (component != null) {
            return component;
        }
        AppContext created = AppContext.get();
        this.component = created;
        return created;
    }

    @Override
    public final void attachBaseContext(Context context) {
        // The context produced by the AppUtils applyLocaleContext call is attached in place of the
        // raw one, so every later resource lookup goes through it.
        super.attachBaseContext(getComponent().getAppUtils().applyLocaleContext(context));
    }

    /**
     * Re-derives all language state and screen styling. Every view field must already be bound by
     * onCreate, because they are used here without null checks.
     */
    public final void setupUi() {
        List list;
        this.allLanguages = Arrays.asList(Language.values());
        // The filtered list is recomputed from the live search text on each call, so a query typed
        // before pausing still applies after resuming.
        if (this.searchField.getText() != null) {
            list = getComponent().getStudyHelper().searchLevels(this, this.searchField.getText().toString());
        } else {
            list = Arrays.asList(Language.values());
        }
        this.filteredLanguages = list;
        // A positive stored app language overrides everything. Otherwise nativeLang keeps any
        // value from an earlier call, and only when it is still null does the system-locale lookup
        // below run.
        if (getComponent().getAppUtils().getAppLanguage(this) > 0) {
            this.nativeLang = getComponent().getAppUtils().getAppLanguageEnum(this);
        }
        // Configuration.getLocales exists from API 24; older devices only offer the single
        // Configuration.locale.
        int localeListSdk = 24;
        int sdkInt = Build.VERSION.SDK_INT;
        if (this.nativeLang == null) {
            String languageCode;
            if (sdkInt >= localeListSdk) {
                // An empty system locale list leaves languageCode null, which sends control to the
                // second lookup below.
                if (!Resources.getSystem().getConfiguration().getLocales().isEmpty()) {
                    languageCode = io.appmetrica.analytics.coreutils.internal.services.telephony.a_2.n(Resources.getSystem().getConfiguration().getLocales()).getLanguage();
                } else {
                    languageCode = null;
                }
            } else {
                languageCode = Resources.getSystem().getConfiguration().locale.getLanguage();
            }
            // Second attempt when the first gave no code: wrap the configuration's locales, or its
            // single locale before API 24, and take the language of the first entry.
            if (languageCode == null) {
                Configuration configuration = Resources.getSystem().getConfiguration();
                LocaleListWrapper localeList;
                if (sdkInt >= localeListSdk) {
                    LocaleList locales = ConfigurationLocales.getLocales(configuration);
                    localeList = new LocaleListWrapper(new PlatformLocaleList(locales));
                } else {
                    localeList = LocaleListWrapper.fromLocale(configuration.locale);
                }
                languageCode = localeList.locales.get(0).getLanguage();
            }
            Language language = null;
            // Matches case-insensitively against each Language code, and the first match wins. For
            // example, a system code "EN" would match a Language whose code is "en". With no
            // match, language stays null.
            if (languageCode != null) {
                Language[] languages = Language.values();
                int count = languages.length;
                int index;
                for (index = 0; index < count; ++index) {
                    Language candidate = languages[index];
                    if (candidate.code.equalsIgnoreCase(languageCode)) {
                        language = candidate;
                        break;
                    }
                }
            }
            this.nativeLang = language;
            // A system language with no matching Language falls back to English, so nativeLang is
            // non-null from here on.
            if (language == null) {
                this.nativeLang = Language.ENGLISH;
            }
        }
        // The default target always differs from the native language, compared by id. English
        // speakers get French and everyone else gets English. A learnLang restored from the bundle
        // or set earlier is kept.
        if (this.learnLang == null) {
            this.learnLang = this.nativeLang.id == Language.ENGLISH.id
                ? Language.FRENCH
                : Language.ENGLISH;
        }
        // The locale is set from nativeLang's id on every call, so a native language chosen in the
        // spinner takes effect on the next resume.
        getComponent().getAppUtils().setAppLocale(this, this.nativeLang.id);
        // values() returns a fresh array on each call, so sorting the list backed by it in place
        // leaves the enum itself untouched. Each list uses its own comparator.
        Collections.sort(this.allLanguages, new SortComparator(0));
        Collections.sort(this.filteredLanguages, new DispatchComparator(this, 1));
        // Texts are set here rather than in onCreate, so they are re-read from resources on each
        // resume.
        this.headText.setText(R.string.i_want_to_learn);
        this.okText.setText(this.getResources().getString(R.string.ok));
        this.searchField.setHint(R.string.search);
        // Both branches set the same views so a change of direction is fully applied on resume.
        if (getComponent().getAppUtils().isRtlLocale()) {
            this.bottomSecondLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.bottomLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.backgroundLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.headText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.nativeLangText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.okLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.okText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.gridView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.nativeLangLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.nativeLangSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            this.searchField.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            this.bottomSecondLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.bottomLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.backgroundLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.headText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.nativeLangText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.okLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.okText.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.gridView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.nativeLangLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.nativeLangSpinner.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            this.searchField.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        // The header and background both take the themed color_17, so they share one color.
        this.headContainer.setBackgroundColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.color_17)));
        Window window = this.getWindow();
        if (window != null) {
            AppUtils.setSystemUiFlags(window);
            window.clearFlags(67108864);
            window.addFlags(-2147483648);
        }
        this.backgroundLayout.setBackgroundColor(AppUtils.getThemedColor(this, AppUtils.getThemedColorId(R.color.color_17)));
        this.nativeLangSpinner.setPopupBackgroundResource(AppUtils.getThemedColorId(R.color.spinner_background));
        getComponent().getAppUtils().applyInputViewColors(this, this.searchContainer, this.searchLayout, this.searchField, null, this.searchCleanLayout, 1);
        getComponent().getAppUtils().applyScrollBarStyle(this, this.gridView, this.getComponent());
        // A fresh adapter and click handler are installed on every setupUi call, built from the
        // lists just computed.
        this.gridView.setAdapter(new LanguageListAdapter(this, this));
        this.gridView.setOnItemClickListener(new ItemClickHandler(0, this));
        // Looks for learnLang by id in filteredLanguages. When it is not there, for example
        // because the search excludes it, the grid is not scrolled.
        if (this.filteredLanguages != null && this.learnLang != null) {
            int position = 0;
            while (true) {
                if (position >= this.filteredLanguages.size()) {
                    break;
                } else if (((Language) this.filteredLanguages.get(position)).id == this.learnLang.id) {
                    GridView grid = this.gridView;
                    // PositionRunnable is posted with the index plus 2; for example, a match at
                    // index 5 posts 7. The DispatchRunnable follows 500 ms later, and both run
                    // after setupUi returns.
                    grid.post(new PositionRunnable(grid, position + 2, 2));
                    grid.postDelayed(new DispatchRunnable(24, grid), 500);
                    break;
                } else {
                    ++position;
                }
            }
        }
        String label = this.getResources().getString(R.string.my_native_language_is);
        // Two trailing spaces are added: the first separates the name from the arrow, and the
        // second is replaced by the arrow image below.
        String nativeName = this.nativeLang.displayName.concat("  ");
        SpannableString text = new SpannableString(label + ": " + nativeName);
        text.setSpan(nativeName, label.length() + 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Underlines only the name and skips the two trailing spaces. For example, with a
        // 10-character label and "English", the text length is 10 + 2 + 9 = 21, so the span runs
        // from 12 to 19.
        text.setSpan(new UnderlineSpan(), text.length() - nativeName.length(), text.length() - 2, 0);
        // Colors 8 to 17.
        text.setSpan(
            new ForegroundColorSpan(this.getResources().getColor(R.color.color_7)),
            text.length() - nativeName.length(),
            text.length(),
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        // The arrow is scaled to the text's line height minus a small gap. For example, a 40 px
        // line with a 6 px gap gives a 34 px wide arrow, and its bounds start above the baseline
        // by iconTopOffset.
        int iconSize = this.nativeLangText.getLineHeight() - Dimens.gapSmall;
        Drawable arrow = getComponent().getAppUtils().getTintedDrawable(R.drawable.arrow_to_down, R.color.color_7, this);
        arrow.setBounds(0, -Dimens.iconTopOffset, iconSize, iconSize - Dimens.iconBottomInset);
        // The image covers only the last character, the second trailing space, so the arrow sits
        // after one visible space.
        text.setSpan(new ImageSpan(arrow), text.length() - 1, text.length(), 18);
        this.nativeLangText.setText(text);
        // Names follow the sorted allLanguages order, and selectedIndex is where nativeLang's id
        // sits in that order. If no id matches, index 0 is selected.
        String[] names = new String[this.allLanguages.size()];
        int selectedIndex = 0;
        for (int index = 0; index < this.allLanguages.size(); ++index) {
            names[index] = ((Language) this.allLanguages.get(index)).displayName;
            if (((Language) this.allLanguages.get(index)).id == this.nativeLang.id) {
                selectedIndex = index;
            }
        }
        SpinnerAdapter2 adapter = new SpinnerAdapter2(this, names, getComponent());
        adapter.setPadding(Dimens.paddingWide + Dimens.gapSmall, Dimens.paddingNarrow, Dimens.paddingWide + Dimens.gapSmall, Dimens.paddingNarrow);
        adapter.minHeight = Dimens.itemHeight;
        adapter.minWidth = Dimens.itemWidthUnit * 2;
        adapter.textSize = 16;
        adapter.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        this.nativeLangSpinner.setAdapter(adapter);
        this.nativeLangSpinner.setOnItemSelectedListener(new n1_2(2, this));
        this.nativeLangLayout.setOnClickListener(new LanguageClickListener(this, 2));
        // The selection is set only after the new adapter is installed, so the index refers to the
        // names just built.
        this.nativeLangSpinner.setSelection(selectedIndex);
    }

    /**
     * Creates the dialog only once, because a non-null progressDialog makes later calls return at
     * once. That same non-null field marks RIL as true in onSaveInstanceState.
     */
    public final void showProgressDialog() {
        if (this.progressDialog != null) {
            return;
        }
        n4_2 dialog = new n4_2();
        this.progressDialog = dialog;
        dialog.n(this, Dimens.dialogSizeUnit * 5, false);
        this.progressDialog.i();
        this.progressDialog.k(this.getResources().getString(R.string.please_wait_a_few_of_seconds));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        int savedLangId = 0;
        super.onCreate(bundle);
        this.setFinishOnTouchOutside(false);
        AppUtils settingsUtils = this.getComponent().getAppUtils();
        // Kept if already present, so the same DatabaseManager is reused while this instance
        // lives.
        if (this.callback == null) {
            this.callback = new DatabaseManager(this);
        }
        settingsUtils.initAppSettings(this, false, this.callback);
        boolean restoreDialog = false;
        // Reads what onSaveInstanceState wrote: RLIL holds the learning language id, with 0 when
        // absent, and RIL tells whether a progress dialog existed.
        if (bundle != null) {
            savedLangId = bundle.getInt("RLIL", 0);
            restoreDialog = bundle.getBoolean("RIL", false);
        }
        // An id of 0 or below means nothing was saved, so learnLang stays null and setupUi chooses
        // the default.
        if (savedLangId > 0) {
            this.learnLang = getComponent().getStudyHelper().findLanguage(savedLangId);
        }
        // All views are bound here, before onResume, because setupUi runs from onResume and
        // dereferences them.
        this.setContentView(R.layout.activity_first_select_lang);
        this.headContainer = this.findViewById(R.id.afsl_ll_head);
        this.headText = this.findViewById(R.id.afsl_tv_head);
        this.bottomLayout = this.findViewById(R.id.afsl_ll_bottom);
        this.bottomSecondLayout = this.findViewById(R.id.afsl_ll_bottom_2);
        this.nativeLangText = this.findViewById(R.id.afsl_tv_native_lang);
        this.okLayout = this.findViewById(R.id.afsl_ll_ok);
        this.gridView = this.findViewById(R.id.afsl_gv_main);
        this.nativeLangLayout = this.findViewById(R.id.afsl_rl_native_lang);
        this.nativeLangSpinner = this.findViewById(R.id.afsl_sp_native_lang);
        this.backgroundLayout = this.findViewById(R.id.afsl_rl_background);
        this.okText = this.findViewById(R.id.afsl_tv_ok);
        this.searchField = this.findViewById(R.id.la_et_search);
        this.searchCleanLayout = this.findViewById(R.id.la_ll_search_clean);
        this.searchContainer = this.findViewById(R.id.la_ll_search);
        this.searchLayout = this.findViewById(R.id.la_rl_search);
        // The manager fetched under the audio service name is used by onKeyDown to change the
        // volume.
        this.audioManager = (AudioManager) this.getSystemService("audio");
        // One listener class serves four views, each given a different int code from 0 to 3 along
        // with the activity.
        this.okLayout.setOnClickListener(new LanguageClickListener(this, 1));
        this.searchField.addTextChangedListener(new e2_2(this, 1));
        this.searchField.setOnEditorActionListener(new EditorActionHandler(this, 0));
        this.searchCleanLayout.setOnClickListener(new LanguageClickListener(this, 3));
        this.getComponent().getAppUtils().bindSearchField(
            this,
            this.searchField,
            this.searchCleanLayout,
            null,
            null,
            null,
            new LanguageClickListener(this, 0)
        );
        int textSize = 22;
        this.getComponent().getAppUtils().setTextSizeIfPositive(this.headText, Integer.valueOf(textSize));
        textSize = 15;
        this.getComponent().getAppUtils().setTextSizeIfPositive(this.searchField, Integer.valueOf(textSize));
        textSize = 20;
        this.getComponent().getAppUtils().setTextSizeIfPositive(this.okText, Integer.valueOf(textSize));
        textSize = 16;
        this.getComponent().getAppUtils().setTextSizeIfPositive(this.nativeLangText, Integer.valueOf(textSize));
        // When a progress dialog existed at save time, a LangFinishRunnable is posted on the OK
        // view, so it runs after onCreate has returned.
        if (restoreDialog) {
            this.okLayout.post(new LangFinishRunnable(this, 1));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case 24: {
                this.audioManager.adjustStreamVolume(3, +1, 1);
                return true;
            }
            case 25: {
                this.audioManager.adjustStreamVolume(3, -1, 1);
                return true;
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setupUi();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.learnLang != null) {
            outState.putInt("RLIL", this.learnLang.id);
        }
        if (this.progressDialog != null) {
            outState.putBoolean("RIL", true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
