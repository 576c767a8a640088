/*
 * Gathers the app's shared helpers: theme-aware lookups of colors, drawables and styles, flags
 * stored in the "SWOOTWORDS_SETTINGS" preferences file, text splitting and joining, storage paths
 * and cache files, locale switching, and small view and dialog adjustments. Most helpers are
 * static and read or write the global switches in Dimens, so the results of the theme lookups
 * depend on loadNightModeSettings having filled Dimens.nightMode and Dimens.colorTheme first. The
 * instance methods cast the inherited appContext to AppContext and often reach back to AppUtils
 * through it. Language handling ties together the stored preference, the signed-in user's database
 * row and the process-wide default Locale, which the RTL and date-format helpers then read.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.k2_2;

import app.base.TaskBase;

import com.torrefen.AWordEdit;
import com.torrefen.R;

import helpers.ResultListener;

import app.ui.handlers.Dimens;
import app.ui.handlers.LanguageCode;

import app.dialogs.AppContext;

import app.db.DatabaseManager;

import app.files.FileUtils;

import h0.e_2;

import app.dispatch2.ButtonHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.model.Language;
import app.model.UserInfo;

import app.support.IntPrefs;

import t0.d0_2;
import t0.s1_2;

import tags.TagsCallback;

import app.requests.TaggedHolder;

import app.text.StringUtils;

import app.ui.ActionClickListener2;
import app.ui.ClickAction;

/**
 * Helper class whose static members work without an instance; the instance part needs the
 * AppContext given to the constructor.
 */
public final class AppUtils extends TaskBase {
    /**
     * Maps a day-theme drawable id to its night variant, but only while Dimens.nightMode is set;
     * any id with no night case, and every id in day mode, is returned as given. For example
     * circle_level_2 becomes n_circle_level_2 at night and stays circle_level_2 by day.
     */
    public static int toNightDrawable(int drawableId) {
        if (Dimens.nightMode) {
            switch (drawableId) {
                case R.drawable.circle_level_0:
                    return R.drawable.n_circle_level_0;
                case R.drawable.circle_level_1:
                    return R.drawable.n_circle_level_1;
                case R.drawable.circle_level_2:
                    return R.drawable.n_circle_level_2;
                case R.drawable.circle_level_3:
                    return R.drawable.n_circle_level_3;
                case R.drawable.s_backgr_repeat_1:
                    return R.drawable.n_s_backgr_repeat_1;
                case R.drawable.s_stroke_blue:
                    return R.drawable.n_s_stroke_blue;
                case R.drawable.s_stroke_white:
                    return R.drawable.n_s_stroke_white;
                case R.drawable.s_white_1_tab:
                    return R.drawable.n_s_white_1_tab;
                case R.drawable.s_stroke_gray_white:
                    return R.drawable.n_s_stroke_gray_white;
                case R.drawable.s_stroke_red_white:
                    return R.drawable.n_s_stroke_red_white;
                case R.drawable.ic_menu_checkbox_1:
                    return R.drawable.n_ic_menu_checkbox_1;
                case R.drawable.ic_menu_checkbox_3:
                    return R.drawable.n_ic_menu_checkbox_3;
                case R.drawable.ic_menu_checkbox_5:
                    return R.drawable.n_ic_menu_checkbox_5;
                case R.drawable.s_gray_1:
                    return R.drawable.n_s_gray_1;
                case R.drawable.s_gray_2:
                    return R.drawable.n_s_gray_2;
                case R.drawable.s_gray_5:
                    return R.drawable.n_s_gray_5;
                case R.drawable.s_gray_4:
                    return R.drawable.n_s_gray_4;
                case R.drawable.s_white:
                    return R.drawable.n_s_white;
                case R.drawable.s_white_2:
                    return R.drawable.n_s_white_2;
                case R.drawable.s_white_5:
                    return R.drawable.n_s_white_5;
                case R.drawable.s_white_6:
                    return R.drawable.n_s_white_6;
                case R.drawable.ic_image_default:
                    return R.drawable.n_ic_image_default;
                case R.drawable.ic_menu_sound_1:
                    return R.drawable.n_ic_menu_sound_1;
                case R.drawable.ic_menu_sound_2:
                    return R.drawable.n_ic_menu_sound_2;
                case R.drawable.ic_menu_sound_3:
                    return R.drawable.n_ic_menu_sound_3;
                case R.drawable.ic_menu_add2:
                    return R.drawable.n_ic_menu_add2;
                case R.drawable.youtube:
                    return R.drawable.n_youtube;
            }
        }
        // Fallback for day mode and for ids with no night counterpart.
        return drawableId;
    }

    /**
     * Formats with the default locale, so digits follow the current app locale after setAppLocale
     * or applyLocaleContext has changed Locale.getDefault(); null in gives null out.
     */
    public static String formatInteger(final Integer value) {
        if (value != null) {
            return String.format(Locale.getDefault(), "%d", value);
        }
        return null;
    }

    /**
     * Treats the integer as whole percent: 45 becomes 0.45, which the percent formatter prints as
     * "45%" in an English locale, with locale-specific sign placement elsewhere. Null gives null.
     */
    public static String formatPercent(Integer percent) {
        if (percent != null) {
            double value = percent.intValue() / 100.0;
            NumberFormat nf = NumberFormat.getPercentInstance(Locale.getDefault());
            return nf.format(value);
        }
        return null;
    }

    /**
     * Chooses the word after a number of seconds. For Russian the form comes from the last two
     * digits; for every other language it is the singular resource only when time is exactly 1,
     * else the plural resource.
     */
    public static String formatSecondsWord(Context context, long time, int languageCode) {
        if (languageCode == Language.RUSSIAN.id) {
            String[] formStrings = {"секунда", "секунды", "секунд"};
            // Form index for each last digit 0 to 5 (digits 6 to 9 reuse slot 5): 0 and 5+ take
            // the genitive plural, 1 the singular, 2 to 4 the paucal form.
            int[] formIntegers = {2, 0, 1, 1, 1, 2};
            // Negative counts take the same word as their absolute value.
            if (time < 0) {
                time *= -1;
            }
            // Numbers whose last two digits fall in 5 to 19 always take form 2, which covers 11 to
            // 14. Traces: 21 gives 21 % 10 = 1, so form 0; 12 falls in the teen range, so form 2;
            // 3 gives form 1; 7 clamps to slot 5, so form 2.
            int i = time % 100 > 4 && time % 100 < 20 ? 2 : formIntegers[time % 10 < 6 ? (int) (time % 10) : 5];
            return formStrings[i];
        }
        return context.getString(time == 1 ? R.string.second : R.string.seconds);
    }

    /**
     * Stores a per-word, per-direction flag as 1 or 0 under
     * "1SETT_SOUND_QUESTION_TRAIN_<wordId>_<direction>"; isSoundQuestionTrain reads this key
     * first.
     */
    public static void saveSoundQuestionTrain(Context context, long wordId, int direction, boolean isChecked) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("1SETT_SOUND_QUESTION_TRAIN_" + wordId + "_" + direction, isChecked ? 1 : 0);
        editor.apply();
    }

    /**
     * Per-word, per-direction counterpart of saveSoundQuestionTrain for the answer side, read back
     * by isSoundAnswerTrain.
     */
    public static void saveSoundAnswerTrain(Context context, long wordId, int direction, boolean isChecked) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("1SETT_SOUND_ANSWER_TRAIN_" + wordId + "_" + direction, isChecked ? 1 : 0);
        editor.apply();
    }

    /**
     * Writes any string setting into the shared preferences file; apply() saves in the background,
     * but the in-memory preferences already hold the new value for later reads.
     */
    public static void saveStringSetting(Context context, String key, String value) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Looks up the per-word key first. Only when that key is absent does it fall back to the
     * direction-wide key "1SETT_SOUND_QUESTION_TRAIN_<direction>". A stored 1 means on, a stored 0
     * means off, and a missing key (read as -1) yields defaultValue. Example: wordId 7, direction
     * 2 checks "..._7_2", then "..._2".
     */
    public static boolean isSoundQuestionTrain(Context context, long wordId, int direction, boolean defaultValue) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        String key = "1SETT_SOUND_QUESTION_TRAIN_" + wordId + "_" + direction;
        if (!settings.contains(key)) {
            key = "1SETT_SOUND_QUESTION_TRAIN_" + direction;
            // Opens the same preferences file again; the fallback read comes from the same store
            // as the per-word check.
            final SharedPreferences sp2 = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
            int data = sp2.getInt(key, -1);
            if (data == 1 || (data == -1 && defaultValue)) return true;
        } else {
            int data = settings.getInt(key, -1);
            if (data == 1 || (data == -1 && defaultValue)) return true;
        }
        return false;
    }

    /**
     * Same two-level lookup as isSoundQuestionTrain, using the answer keys: the per-word value
     * wins, then the direction-wide value, then defaultValue.
     */
    public static boolean isSoundAnswerTrain(Context context, long wordId, int direction, boolean defaultValue) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        String key = "1SETT_SOUND_ANSWER_TRAIN_" + wordId + "_" + direction;
        if (!settings.contains(key)) {
            key = "1SETT_SOUND_ANSWER_TRAIN_" + direction;
            final SharedPreferences sp2 = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
            int data = sp2.getInt(key, -1);
            if (data == 1 || (data == -1 && defaultValue)) return true;
        } else {
            int data = settings.getInt(key, -1);
            if (data == 1 || (data == -1 && defaultValue)) return true;
        }
        return false;
    }

    /**
     * The key has no separator before the word id, so word 7 in direction 2 is stored as
     * "SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN7_2"; isShowImagesInTrain builds the same string.
     */
    public static void saveShowImagesInTrain(Context context, long wordId, int direction, boolean isChecked) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN" + wordId + "_" + direction, isChecked ? 1 : 0);
        editor.apply();
    }

    /**
     * Per-word key first, then the direction-wide key
     * "SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN<direction>" (for example "...TRAIN2"), then
     * defaultValue when neither holds a value.
     */
    public static boolean isShowImagesInTrain(Context context, long wordId, int direction, boolean defaultValue) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        String key = "SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN" + wordId + "_" + direction;
        if (!settings.contains(key)) {
            key = "SETT_WORD_PARAM_SHOW_IMAGES_IN_TRAIN" + direction;
            final SharedPreferences sp2 = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
            int data = sp2.getInt(key, -1);
            if (data == 1 || (data == -1 && defaultValue)) return true;
        } else {
            int data = settings.getInt(key, -1);
            if (data == 1 || (data == -1 && defaultValue)) return true;
        }
        return false;
    }

    /**
     * Night mode clears all system UI flags, so the status bar icons stay light on a dark bar; day
     * mode asks for dark icons on a light status bar.
     */
    public static void setSystemUiFlags(Window window) {
        if (Dimens.nightMode) {
            window.getDecorView().setSystemUiVisibility(0);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //lights the status bar
        }
    }


    /**
     * Returns a new lowercased list that drops null and empty entries; a null list gives null
     * rather than an empty list. Lowercasing uses the default locale.
     */
    public static ArrayList toLowerCaseList(ArrayList<String> in) {
        if (in == null) return null;
        ArrayList<String> out = new ArrayList<>();
        for (String str : in) {
            if (str != null && str.length() > 0) {
                out.add(str.toLowerCase());
            }
        }
        return out;
    }

    /**
     * The stored sort mode is trusted only within 0 to 7; a missing value or any value outside
     * that range yields mode 5.
     */
    public static int getSortingMode(Context context) {
        int mode = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).
                getInt("SETT_SORTING_WORDS", 5);
        if (mode >= 0 && mode <= 7) return mode;
        return 5;
    }

    /**
     * Colors an input row: the line and body backgrounds and the text color go through the themed
     * color lookup, and the paste and delete icons through getDrawableCompat so they are tinted at
     * night. Any null view is skipped. editTextColor 0 picks the first body color; any other value
     * picks the second.
     */
    public static void applyInputViewColors(Context context, ViewGroup lineView, RelativeLayout bodyView, EditText editText,
                                            LinearLayout pasteView, LinearLayout delView, int editTextColor) {
        if(lineView!=null)
            lineView.setBackgroundColor(getThemedColorValue(context, R.color.edittext_line));
        if (bodyView != null) {
            bodyView.setBackgroundColor(getThemedColorValue(context, (editTextColor == 0) ?
                    R.color.edittext :
                    R.color.edittext2));
        }
        if (editText != null) {
            editText.setTextColor(getThemedColorValue(context, R.color.color_1));
            // Start and end padding are used, not left and right, so the 5dp and 10dp insets swap
            // sides in RTL layouts; Dimens.dp5 and dp10 must already hold pixel values from
            // initAppSettings.
            editText.setPaddingRelative(Dimens.dp5, 0, Dimens.dp10, 0);
        }
        if (pasteView != null) pasteView.setBackgroundDrawable(getDrawableCompat(context, R.drawable.ic_menu_past));
        if (delView != null) delView.setBackgroundDrawable(getDrawableCompat(context, R.drawable.ic_menu_delete));
    }

    /**
     * Reads the direction of the process default locale, which setAppLocale and applyLocaleContext
     * replace, so the answer follows the chosen app language once either has run.
     */
    public static boolean isRtlLocale() {
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }

    /**
     * In an RTL locale the two arrow drawables are swapped for the opposite-facing "_2" versions;
     * any other id, or an LTR locale, keeps the given id.
     */
    public static int getRtlDrawableId(int drawableId) {
        if (isRtlLocale()) {
            switch (drawableId) {
                case R.drawable.arrow_to_right:
                    return R.drawable.arrow_to_left_2;
                case R.drawable.arrow_to_left:
                    return R.drawable.arrow_to_right_2;
            }
        }
        return drawableId;
    }

    /**
     * Plain substring test; s must not be null because contains is called on it directly.
     */
    public static boolean containsText(String s, String search) {
        if (s.contains(search)) {
            return true;
        }
        return false;
    }

    /**
     * Sets both the absolute margins and the start and end margins, so the layout gets the same
     * spacing whichever margin kind it resolves.
     */
    public static void setMargins(ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom) {
        params.setMargins(left, top, right, bottom);
        params.setMarginEnd(right);
        params.setMarginStart(left);
    }

    /**
     * Resolves a color resource id for the current theme. In day mode with a non-zero color theme,
     * only color_4, color_26, color_19 and color_27 are swapped per theme 1 or 2. In night mode a
     * long table swaps each listed color for its "n_" variant regardless of color theme. Ids with
     * no case come back unchanged.
     */
    public static int getThemedColorId(int colorId) {
        if (!Dimens.nightMode) {
            if ((Dimens.colorTheme != 0)) {
                if (colorId == R.color.color_4 || colorId == R.color.color_26) {
                    switch (Dimens.colorTheme) {
                        case 1:
                            colorId = R.color.color1_4;
                            break;
                        case 2:
                            colorId = R.color.color2_4;
                            break;
                    }
                }
                if (colorId == R.color.color_19) {
                    switch (Dimens.colorTheme) {
                        case 1:
                            colorId = R.color.color2_19;
                            break;
                        case 2:
                            colorId = R.color.color3_19;
                            break;
                    }
                }
                if (colorId == R.color.color_27) {
                    switch (Dimens.colorTheme) {
                        case 1:
                            colorId = R.color.color_27;
                            break;
                        case 2:
                            colorId = R.color.color3_27;
                            break;
                    }
                }
            }
        }else{
            // Night mapping ignores Dimens.colorTheme entirely; the theme variants apply only by
            // day.
            switch (colorId) {
                case R.color.color_3:
                    colorId = R.color.n_color_3;
                    break;
                case R.color.beyound_line:
                    colorId = R.color.n_beyound_line;
                    break;
                case R.color.color_10:
                    colorId = R.color.n_color_10;
                    break;
                case R.color.color_25:
                    colorId = R.color.n_color_25;
                    break;
                case R.color.color_1:
                    colorId = R.color.n_color_1;
                    break;
                case R.color.color_22:
                    colorId= R.color.n_color_22;
                    break;
                case R.color.color_7:
                    colorId= R.color.n_color_7;
                    break;
                case R.color.color_20:
                    colorId= R.color.n_color_20;
                    break;
                case R.color.color_17:
                    colorId= R.color.n_color_17;
                    break;
                case R.color.color_5:
                    colorId= R.color.n_color_5;
                    break;
                case R.color.color_9:
                    colorId= R.color.n_color_9;
                    break;
                case R.color.color_6:
                    colorId= R.color.n_color_6;
                    break;
                case R.color.color_21:
                    colorId= R.color.n_color_21;
                    break;
                case R.color.color_28:
                    colorId= R.color.n_color_28;
                    break;
                case R.color.color_19:
                    colorId=R.color.n_color_19;
                    break;
                case R.color.color_24:
                    colorId= R.color.n_color_24;
                    break;
                case R.color.color_bckr_train_5:
                    colorId= R.color.n_color_bckr_train_5;
                    break;
                case R.color.color_15:
                    colorId= R.color.n_color_15;
                    break;
                case R.color.color_2:
                    colorId= R.color.n_color_2;
                    break;
                case R.color.color_27:
                    colorId= R.color.n_color_27;
                    break;
                case R.color.color_4:
                    colorId= R.color.n_color_4;
                    break;
                case R.color.color_23:
                    colorId= R.color.n_color_23;
                    break;
                case R.color.link:
                    colorId= R.color.n_link;
                    break;
                case R.color.text_chart:
                    colorId= R.color.n_text_chart;
                    break;
                case R.color.line_chart:
                    colorId= R.color.n_line_chart;
                    break;
                case R.color.train_select:
                    colorId= R.color.n_train_select;
                    break;
                case R.color.train_correct:
                    colorId= R.color.n_train_correct;
                    break;
                case R.color.train_wrong:
                    colorId= R.color.n_train_wrong;
                    break;
                case R.color.train_with_mistakes:
                    colorId= R.color.n_train_with_mistakes;
                    break;
                case R.color.image:
                    colorId= R.color.n_image;
                    break;
                case R.color.image2:
                    colorId= R.color.n_image2;
                    break;
                case R.color.image3:
                    colorId= R.color.n_image3;
                    break;
                case R.color.edittext:
                    colorId= R.color.n_edittext;
                    break;
                case R.color.edittext_line:
                    colorId= R.color.n_edittext_line;
                    break;
                case R.color.edittext2:
                    colorId= R.color.n_edittext2;
                    break;
                case R.color.color_spinner_background:
                    colorId= R.color.n_color_spinner_background;
                    break;
                case R.color.spinner_background:
                    colorId= R.color.n_spinner_background;
                    break;
                case R.color.status_bar_background:
                    colorId= R.color.n_status_bar_background;
                    break;
                case R.color.white1:
                    colorId= R.color.n_white1;
                    break;
                case R.color.white2:
                    colorId= R.color.n_white2;
                    break;

            }

        }
        return colorId;
    }

    /**
     * mutate() gives this drawable its own state before the filter is set, so other views that
     * loaded the same resource keep their colors. The color from the themed lookup of colorId is
     * the add component of the LightingColorFilter, so it works as a tint in both day and night
     * palettes.
     */
    public static Drawable getDrawableWithColorFilter(int drawableId, int colorId, Context context) {
        Drawable d = context.getResources().getDrawable(drawableId).mutate();
        d.setColorFilter(new LightingColorFilter(android.R.color.black, context.getResources().getColor(getThemedColorId(colorId))));
        return d;
    }

    /**
     * First builds the themed color_5 filtered copy, then replaces its filter with one whose
     * multiply color is black and add color is colorTintId. Because the multiply is zero, every
     * pixel's color becomes the tint while alpha is kept. colorTintId is used directly, without
     * the themed lookup.
     */
    public static Drawable getTintedDrawable(int drawableId, int colorTintId, Context context) {
        Drawable d = AppUtils.getDrawableWithColorFilter(drawableId, R.color.color_5, context).mutate();
        d.setColorFilter(new LightingColorFilter(Color.parseColor("#000000"), context.getResources().getColor(colorTintId)));
        return d;
    }

    /**
     * At night the upload cloud is painted in color_image_3 through getTintedDrawable; by day the
     * resource is returned untouched.
     */
    public static Drawable getUploadIcon(Context context){
        if (Dimens.nightMode) {
           return AppUtils.getTintedDrawable(R.drawable.cloud_upload, R.color.color_image_3, context);
        }
        return context.getResources().getDrawable(R.drawable.cloud_upload);
    }
    /**
     * Returns a resolved color value. Night mode forces theme 0, so only day themes 1 and 2 swap
     * color_17 and color_4 for their theme variants. All other ids, and all ids at night, resolve
     * as given. This path does not apply the night table of getThemedColorId.
     */
    public static int getThemedColor(Context context, int colorId) {
        int theme=0;
        if(!Dimens.nightMode){
            theme=Dimens.colorTheme;
        }
        switch (theme) {
            case 0:
                return context.getResources().getColor(colorId);
            case 1:
                if (colorId == R.color.color_17) return context.getResources().getColor(R.color.color1_17);
                if (colorId == R.color.color_4) return context.getResources().getColor(R.color.color1_4);
                break;
            case 2:
                if (colorId == R.color.color_17) return context.getResources().getColor(R.color.color2_17);
                if (colorId == R.color.color_4) return context.getResources().getColor(R.color.color2_4);
                break;
        }
        return context.getResources().getColor(colorId);
    }

    /**
     * Id-only counterpart of getThemedColor: the same day-theme swaps for color_17 and color_4,
     * returning the resource id instead of the color value.
     */
    public static int getThemedColorResId(int colorId) {
        int theme=0;
        if(!Dimens.nightMode){
            theme=Dimens.colorTheme;
        }
        switch (theme) {
            case 0:
                break;
            case 1:
                if (colorId == R.color.color_17) return R.color.color1_17;
                if (colorId == R.color.color_4) return R.color.color1_4;

                break;
            case 2:
                if (colorId == R.color.color_17) return R.color.color2_17;
                if (colorId == R.color.color_4) return R.color.color2_4;
                break;
        }
        return colorId;
    }

    /**
     * Picks the drawable for the current look. At night only ic_sound_row_1 has a variant. By day,
     * theme 1 and theme 2 each have their own table (sound rows, gallery icon, circles, like and
     * dislike shapes, scrollbar thumb). Theme 0 and unlisted ids return the given id.
     */
    public static int getThemedDrawableId(int drawableId) {
        int theme=0;
        if(Dimens.nightMode){
            if (drawableId == R.drawable.ic_sound_row_1) return R.drawable.n_ic_sound_row_1;
        }else{
            theme=Dimens.colorTheme;
            switch (theme) {
                case 0:
                    break;
                case 1:
                    switch (drawableId) {
                        case R.drawable.ic_menu_checkbox_1:
                            return R.drawable._2_ic_menu_checkbox_1;
                        case R.drawable.ic_menu_galery_1:
                            return R.drawable.ic_menu_galery_2;
                        case R.drawable.ic_sound_row_1:
                            return R.drawable.ic_sound_row_2;
                        case R.drawable.circle_100:
                            return R.drawable.circle1_100;
                        case R.drawable.s_yellow_3:
                            return R.drawable.s_blue_3;
                        case 2131165658:
                        return R.drawable.s_green_with_bottom_line1;
                        case R.drawable.sh_dislike:
                            return R.drawable._2_sh_dislike;
                        case R.drawable.sh_dislike3:
                            return R.drawable._2_sh_dislike3;
                        case R.drawable.sh_dislike4:
                            return R.drawable._2_sh_dislike4;
                        case R.drawable.sh_download:
                            return R.drawable._2_sh_download;
                        case R.drawable.sh_like:
                            return R.drawable._2_sh_like;
                        case R.drawable.sh_like3:
                            return R.drawable._2_sh_like3;
                        case R.drawable.sh_like4:
                            return R.drawable._2_sh_like4;
                        case R.drawable.scrollbar_yellow:
                            return R.drawable.scrollbar_blue;

                    }
                    break;
                case 2:
                    switch (drawableId) {
                        case R.drawable.ic_sound_row_1:
                            return R.drawable.ic_sound_row_3;
                        case R.drawable.ic_menu_galery_1:
                            return R.drawable.ic_menu_galery_3;
                        case R.drawable.circle_100:
                            return R.drawable.circle2_100;
                        case R.drawable.s_yellow_3:
                            return R.drawable.s_graperuit_3;
                        case R.drawable.ic_menu_checkbox_1:
                            return R.drawable._3_ic_menu_checkbox_1;
                        case R.drawable.sh_dislike:
                            return R.drawable._3_sh_dislike;
                        case R.drawable.sh_dislike3:
                            return R.drawable._3_sh_dislike3;
                        case R.drawable.sh_dislike4:
                            return R.drawable._3_sh_dislike4;
                        case R.drawable.sh_download:
                            return R.drawable._3_sh_download;
                        case R.drawable.sh_like:
                            return R.drawable._3_sh_like;
                        case R.drawable.sh_like3:
                            return R.drawable._3_sh_like3;
                        case R.drawable.sh_like4:
                            return R.drawable._3_sh_like4;
                        case R.drawable.scrollbar_yellow:
                            return R.drawable.scrollbar_red;
                    }
                    break;
            }
        }
        return drawableId;
    }

    /**
     * Combines the themed id lookup with a resource read, so callers get the actual ARGB value for
     * the current day theme or night palette.
     */
    public static int getThemedColorValue(Context context, int colorId) {
        return context.getResources().getColor(getThemedColorId(colorId));
    }

    /**
     * At night the drawable is returned as a filtered copy colored with the framework white; by
     * day it is the plain resource.
     */
    public static Drawable getDrawableCompat(Context context, int drawableId) {
        if (Dimens.nightMode) {
            return AppUtils.getDrawableWithColorFilter(drawableId, android.R.color.white, context);
        }
        return context.getResources().getDrawable(drawableId);
    }

    /**
     * Switches the activity's resources and the process default Locale to the language tag that
     * ResultListener.getLanguageCode gives for appLanguage. updateConfiguration is called twice:
     * first with only the locale, then again after the layout direction has been set from the same
     * locale, this time with the display metrics. The context from createConfigurationContext is
     * not kept, so the change reaches callers through the updated resources and
     * Locale.getDefault().
     */
    public static void setAppLocale(Activity activity, int appLanguage) {
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        LanguageCode lang = ResultListener.getLanguageCode(appLanguage);
        configuration.locale = new Locale(lang.tag);
        resources.updateConfiguration(configuration, null);
        Locale locale = new Locale(lang.tag);
        Locale.setDefault(locale);
        configuration.locale = locale;
        configuration.setLayoutDirection(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        configuration.setLocale(locale);
        activity.createConfigurationContext(configuration);
    }

    /**
     * Persian and Hebrew get a fixed month/day/year pattern in that locale; every other language
     * uses the locale's SHORT date style, for example "3/5/24" style output for English.
     */
    public static DateFormat getLocalDateFormat() {
        Locale locale = Locale.getDefault();
        if (locale.getLanguage().equalsIgnoreCase("fa") || locale.getLanguage().equalsIgnoreCase("he"))
            return new SimpleDateFormat("MM/dd/yyyy", locale);
        return DateFormat.getDateInstance(DateFormat.SHORT, locale);
    }

    /**
     * Reads the "SDL" integer from settings; 0 when it was never stored.
     */
    public static int getSdlVersion(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        return sp.getInt("SDL", 0);
    }

    /**
     * Returns 0 when no insets object is obtained for the decor view, which can happen before the
     * view is attached to a window.
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        Window win = activity.getWindow();
        View rootView = win.getDecorView();
        s1_2 insets = d0_2.a(rootView);
        if (insets != null) {
            result = insets.a.f(1).b;
        }
        return result;
    }

    /**
     * Scores two byte arrays as the percent of positions (up to the shorter length) holding equal
     * bytes, divided by the longer length. Example: {1,2,3} and {1,9,3,4} give 2 matches out of
     * max 4, so 50.0. A null array gives 0. Two empty arrays compute 0.0 / 0.0, which is NaN.
     */
    public static double compareBytesSimilarity(byte[] bytes1, byte[] bytes2) {
        if (bytes1 != null && bytes2 != null) {
            int size1 = bytes1.length;
            int size2 = bytes2.length;
            int min = Math.min(size1, size2);
            int max = Math.max(size1, size2);
            int repeat = 0;
            for (int i = 0; i < min; i++) {
                if (bytes1[i] == bytes2[i]) repeat++;
            }
            double result = ((double) repeat * 100) / ((double) max);
            return result;
        }
        return 0;
    }

    /**
     * Joins the trimmed, non-blank entries with delimiter. A null or empty list gives null, but a
     * list whose entries are all blank gives an empty string. Example: [" a ", "", "b"] with "; "
     * gives "a; b".
     */
    public static String joinList(String delimiter, ArrayList<String> list) {
        if (list == null || list.size() == 0) return null;
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            str = AppUtils.trimToNull(str);
            if (str != null) {
                // The delimiter is added only once something has already been appended, so skipped
                // entries never leave doubled or leading delimiters.
                sb.append((sb.length() > 0) ? delimiter : "");
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Turns a '#'-separated string into a ", "-separated one, optionally shuffled. Entries are not
     * trimmed. Example: "a#b#c" gives "a, b, c". Null or empty input is returned as is; "#" alone
     * splits into no items and yields null.
     */
    public static String joinHashSeparated(String inString, boolean makeMixed) {
        if (inString == null || inString.length() == 0) return inString;
        // Arrays.asList wraps the split array in a fixed-size list, which Collections.shuffle can
        // reorder in place.
        List<String> items = Arrays.asList(inString.split("#"));
        if (makeMixed) {
            // Seeding from nanoTime gives a different order on each call.
            Collections.shuffle(items, new Random(System.nanoTime()));
        }
        StringBuilder sb = null;
        for (String item : items) {
            if (sb == null) {
                sb = new StringBuilder(item);
                continue;
            }
            sb.append(", ");
            sb.append(item);
        }
        if (sb != null) return sb.toString();
        return null;
    }

    /**
     * Trims and maps an all-whitespace string to null; null stays null, so callers can test one
     * value for "no text".
     */
    public static String trimToNull(String str) {
        if (str != null) {
            str = str.trim();
            if (str.length() == 0) return null;
        }
        return str;
    }

    /**
     * Trims the input, splits on the regex and keeps only trimmed, non-blank pieces. Null, blank
     * input or an empty regex gives null. Example: " a , ,b " with "," gives ["a", "b"]. The regex
     * goes to String.split, so characters like '.' or '|' need escaping.
     */
    public static ArrayList splitTrimmed(String inString, String regex) {
        if (inString != null) {
            inString = inString.trim();
        }
        if (inString == null || inString.length() == 0 || regex.length() == 0) return null;
        String[] res = inString.split(regex);
        ArrayList<String> out_res = new ArrayList<>();
        for (String word : res) {
            String word2 = AppUtils.trimToNull(word);
            if (word2 != null) out_res.add(word2);
        }
        return out_res;
    }

    /**
     * Only stores the flag; Dimens.nightMode changes when loadNightModeSettings runs next.
     */
    public static void saveNightMode(Context context, boolean isChecked) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SETT_NIGHT_MODE", isChecked);
        editor.apply();
    }


    /**
     * Builds the preference key for one of six per-direction display flags. category 0 to 5 picks
     * the prefix in the same order that setSettingByIndex uses for the Dimens fields. The prefix
     * is combined with index through StringUtils.concat. Any other category yields null.
     */
    public static String getSettingKey(int category, int index) {
        String ret;
        switch (category) {
            case 0:
                ret = "SETT_WORD_PARAM_SHOW_TRANSCRIPTION_";
                break;
            case 1:
                ret = "SETT_WORD_PARAM_SHOW_ADDITION_TRANSLATIONS_";
                break;
            case 2:
                ret = "SETT_WORD_PARAM_SHOW_EXAMPLES_";
                break;
            case 3:
                ret = "SETT_WORD_PARAM_SHOW_IMAGES_";
                break;
            case 4:
                ret = "SETT_DOWNLOAD_DATA_FROM_SERVER_";
                break;
            case 5:
                ret = "SETT_SHUFFLE_TRANSLATIONS_IN_THE_TRAININGS_";
                break;
            default:
                return null;
        }
        return StringUtils.concat(index, ret);
    }

    /**
     * Copies one loaded flag into its Dimens global; categories outside 0 to 5 are ignored.
     */
    public static void setSettingByIndex(int category, boolean value) {
        switch (category) {
            case 0:
                Dimens.showTranscription = value;
                break;
            case 1:
                Dimens.showAdditionTranslations = value;
                break;
            case 2:
                Dimens.showExamples = value;
                break;
            case 3:
                Dimens.showImages = value;
                break;
            case 4:
                Dimens.downloadDataFromServer = value;
                break;
            case 5:
                Dimens.shuffleTranslations = value;
                break;
        }
    }

    /**
     * Fills the two globals that every themed lookup reads; the color theme defaults to 1 and
     * night mode to off when nothing is stored.
     */
    public static void loadNightModeSettings(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        Dimens.colorTheme = sp.getInt("STC", 1);
        Dimens.nightMode = sp.getBoolean("SETT_NIGHT_MODE", false);
    }

    /**
     * Loads all six display flags for one language direction into Dimens; a flag that was never
     * stored counts as true.
     */
    public static void loadAllSettings(Context context, int direction) {
        final SharedPreferences sp = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        loadSettingFlag(sp, direction, 0);
        loadSettingFlag(sp, direction, 1);
        loadSettingFlag(sp, direction, 2);
        loadSettingFlag(sp, direction, 3);
        loadSettingFlag(sp, direction, 4);
        loadSettingFlag(sp, direction, 5);
    }

    /**
     * Passes index as the category and direction as the key suffix, so the key and the Dimens
     * field both follow the category number. A null key, which only happens for a category outside
     * 0 to 5, returns true without touching Dimens.
     */
    public static boolean loadSettingFlag(SharedPreferences sp, int direction, int index) {
        String key = getSettingKey(index, direction);
        if (key == null) return true;
        boolean value = sp.getBoolean(key, true);
        setSettingByIndex(index, value);
        return value;
    }

    /**
     * Picks the base folder: with useExternal, API 30 and above use the app-specific external
     * files dir, older versions the shared external storage root; otherwise the internal files
     * dir. Returns null when the chosen dir is unavailable, for example when external storage is
     * not mounted.
     */
    public static String getStoragePath(Context context, boolean useExternal) {
        File file;
        if (useExternal) {
            if (isScopedStorage()) {//API LEVEL 30
                file = context.getExternalFilesDir(null);
            } else {
                file = Environment.getExternalStorageDirectory();
            }
        } else {
            file = context.getFilesDir();
        }
        if (file != null) {
            return file.toString();
        }
        return null;
    }

    /**
     * True from API level 30, where the dictionary folders are no longer nested under the storage
     * root.
     */
    public static boolean isScopedStorage() {//API LEVEL 30 and above
        return (Build.VERSION.SDK_INT > 29);
    }

    /**
     * Reloads the theme settings and returns the night flag. If loading throws, the value already
     * in Dimens.nightMode is returned unchanged.
     */
    public static boolean isNightModeEnabled(Context context) {
        try {
            loadNightModeSettings(context);
        } catch (Exception e) {
            e.toString();
        }
        return Dimens.nightMode;
    }

    /**
     * External storage is used only when the stored storage state equals 0; a null state or any
     * other number selects internal storage.
     */
    public static String getStorageRootPath(Context context) {
        final Integer storage = IntPrefs.getStorageState();
        final boolean useExternal = (storage != null && storage.equals(0));
        return getStoragePath(context, useExternal);
    }

    /**
     * Before API 30 the dictionary lives in a "MyDictionary" folder under the root; from API 30
     * the root itself is used. Example: "/sdcard" gives "/sdcard/MyDictionary" on API 29.
     */
    public static String getDictionaryPath(String rootPath) {
        if (isScopedStorage()) {
            return rootPath;
        }
        return rootPath + "/MyDictionary";
    }

    /**
     * Adds "/Files" below the dictionary folder before API 30, so "/sdcard" becomes
     * "/sdcard/MyDictionary/Files". From API 30 the root is returned unchanged, which is why cache
     * and export folders sit directly under it there.
     */
    public static String getFilesDirPath(String rootPath) {
        if (isScopedStorage()) {
            return getDictionaryPath(rootPath);
        }
        return getDictionaryPath(rootPath) + "/Files";
    }

    /**
     * Returns the text of the first clip item when the clip is plain text or HTML; otherwise, or
     * with no clipboard service or clip, it returns null. An item with no text becomes the string
     * "null" through String.valueOf.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String old_value = null;
        if (myClipboard != null && myClipboard.hasPrimaryClip()) {
            ClipDescription description = myClipboard.getPrimaryClipDescription();
            ClipData data = myClipboard.getPrimaryClip();
            if (data != null && description != null) {
                if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    old_value = String.valueOf(data.getItemAt(0).getText());
                } else if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    old_value = String.valueOf(data.getItemAt(0).getText());
                }
            }
        }
        return old_value;
    }

    /**
     * Splits on single spaces, skips the empty pieces that repeated spaces produce, and further
     * splits any piece containing '_'. Example: "hello big_red  dog" gives ["hello", "big", "red",
     * "dog"]. Null input gives null.
     */
    public static ArrayList splitWords(String inString) {
        if (inString != null) {
            final String[] items = inString.split(" ");
            ArrayList<String> out = new ArrayList<>();
            for (String item : items) {
                if (item == null || item.length() == 0) continue;
                if (item.contains("_")) {
                    final String[] items2 = item.split("_");
                    for (String item2 : items2) {
                        if (item2 != null && item2.length() > 0) out.add(item2);
                    }
                } else {
                    out.add(item);
                }
            }
            return out;
        }
        return null;
    }


    /**
     * Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 10dp becomes 30px. The result is
     * a float; initAppSettings truncates it to int.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Records which side ("a" or "e") and optional word id an image search started from, for
     * example "a_42", or just "e" when id is null; removeImageSearchWordId clears it.
     */
    public static void saveImageSearchWordId(Context context, boolean is_A, Long id) {
        String s = (is_A) ? "a" : "e";
        if (id != null) s += "_" + id;
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2", s);
        editor.apply();
    }

    public static void removeImageSearchWordId(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove("SETT_WORD_ID_WHEN_GOOGLE_IMAGE_SEARCH2");
        editor.apply();
    }

    /**
     * Marks the image-search help as dismissed separately for the "A" and "E" sides; the stored
     * value is always true.
     */
    public static void saveHideImageSearchHelp(Context context, boolean is_A) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SETT_HIDE_GOOGLE_IMAGE_SEARCH_HELP_LINK2_" + ((is_A) ? "A" : "E"), true);
        editor.apply();
    }

    /**
     * Stores the screen width and a usable height in Dimens for the dialog sizing code; a null
     * activity leaves the old values in place.
     */
    public static void updateScreenMetrics(Activity activity) {
        if (activity == null) return;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Dimens.screenWidth = metrics.widthPixels;
        //Height -----------------------------
        WindowManager infoScreen = activity.getWindowManager();
        Point point = new Point();
        int toolbar_h = 0;
        // Only the framework action bar counts here; with none, the full display height is used.
        if (activity.getActionBar() != null)
            toolbar_h = activity.getActionBar().getHeight();
        infoScreen.getDefaultDisplay().getSize(point);
        // Example: a display height of 2000 px and an action bar of 150 px store 1850.
        Dimens.screenHeight = point.y - toolbar_h;

    }

    /**
     * Creates each folder level in turn: the entries are joined with "/", so ["/root",
     * "MyDictionary", "Files"] checks "/root", then "/root/MyDictionary", then
     * "/root/MyDictionary/Files". The first level that neither exists nor can be made stops the
     * loop and returns false. Media scanning runs only when copyFilesToMediaStorage is set and
     * activity is non-null, which a non-null fileUtils records.
     */
    public static boolean createDirectories(ArrayList<String> directoryToCreate, Activity activity, boolean copyFilesToMediaStorage) {
        FileUtils fileUtils = null;
        if (copyFilesToMediaStorage && activity != null) fileUtils = new FileUtils();
        StringBuilder path = new StringBuilder();
        for (String dir : directoryToCreate) {
            if (path.length() > 0) {
                path.append("/");
            }
            path.append(dir);
            // If the directory exists, it does not affect the existing files in the directory
            File storagePath = new File(path.toString());
            if (!storagePath.exists() && !storagePath.mkdirs()) {
                return false;
            }
            if (fileUtils != null)
                FileUtils.scanFile(activity, storagePath, true);
        }
        return true;
    }

    /**
     * Applies the size only to TextView instances, which include EditText and Button; other
     * objects are ignored. textSize is unboxed, so it must not be null. The size is taken in the
     * TextView default unit, scaled pixels.
     */
    public static void setTextSizeIfPositive(Object object, Integer textSize) {
        if (object == null || textSize <= 0) return;
        if (textSize > 0) {
            if (object instanceof TextView) {
                ((TextView) object).setTextSize(textSize);
            }
        }
    }

    /**
     * Per-word title visibility flag under "SWTIT<wordId>_<direction>", read by isTitleVisible.
     */
    public static void saveTitleVisible(Context context, long wordId, int direction, boolean isVisibleTitles) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("SWTIT" + wordId + "_" + direction, isVisibleTitles ? 1 : 0);
        editor.apply();
    }

    /**
     * Per-word subtitle visibility flag under "SWPSTIT<wordId>_<direction>", read by
     * isSubtitleVisible.
     */
    public static void saveSubtitleVisible(Context context, long wordId, int direction, boolean isVisible) {
        final SharedPreferences settings = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("SWPSTIT" + wordId + "_" + direction, isVisible ? 1 : 0);
        editor.apply();
    }

    /**
     * Per-word key first, then the direction-wide "SWTIT<direction>" key. Unlike the other lookups
     * there is no default parameter: a missing value counts as hidden.
     */
    public static boolean isTitleVisible(Activity activity, long wordId, int direction) {
        final SharedPreferences settings = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        String key = "SWTIT" + wordId + "_" + direction;
        if (!settings.contains(key)) {
            key = "SWTIT" + direction;
            int value = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getInt(key, -1);
            if (value == 1) return true;
        } else {
            int value = settings.getInt(key, -1);
            if (value == 1) return true;
        }
        return false;
    }

    /**
     * Same two-level lookup for subtitles, where a missing value falls back to defaultValue.
     */
    public static boolean isSubtitleVisible(Activity activity, long wordId, int direction, boolean defaultValue) {
        final SharedPreferences settings = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        String key = "SWPSTIT" + wordId + "_" + direction;
        if (!settings.contains(key)) {
            key = "SWPSTIT" + direction;
            int value = activity.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getInt(key, -1);
            if (value == 1 || (value == -1 && defaultValue)) return true;
        } else {
            int value = settings.getInt(key, -1);
            if (value == 1 || (value == -1 && defaultValue)) return true;
        }
        return false;
    }

    /**
     * Turns a '#'-separated list into a ", "-joined line, optionally lowercased and shuffled, with
     * firstItemExcept placed first and its duplicates dropped. Example: "Cat#dog# cat #bird" with
     * "cat" and lowercasing gives "cat, dog, bird". firstItemExcept is written as passed, not
     * lowercased. Blank input gives null.
     */
    public static String formatWordList(String inString, String firstItemExcept, boolean makeMixed, boolean toLowerCase) {
        inString = AppUtils.trimToNull(inString);
        if (inString == null) return null;
        if (toLowerCase) inString = inString.toLowerCase();
        ArrayList<String> items = AppUtils.splitTrimmed(inString, "#");
        if (items == null || items.size() == 0) return null;
        if (makeMixed) {
            Collections.shuffle(items, new Random(System.nanoTime()));
        }
        // Seeding the builder with firstItemExcept means the ", " test below already sees a
        // non-empty builder before the first list item.
        StringBuilder sb = new StringBuilder((firstItemExcept != null) ? firstItemExcept : "");
        for (String item : items) {
            item = AppUtils.trimToNull(item);
            if (item != null && toLowerCase) item = item.toLowerCase();
            if (item == null) continue;
            if (firstItemExcept != null) {
                // Comparison ignores case, so the leading word is not repeated whatever its case
                // in the list.
                if (item.equalsIgnoreCase(firstItemExcept)) continue;
            }
            sb.append((sb.length() > 0) ? ", " : "");
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Replaces the current selection (or inserts at the caret) with insertText, then puts the
     * caret right after the inserted text. Example: "hello world" with 6..11 selected and "there"
     * gives "hello there" with the caret at 11.
     */
    public static void insertAtCursor(EditText editText, String insertText) {
        if (editText == null) return;
        // Focus is requested first, which can set the selection that is read next.
        editText.requestFocus();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // A selection made backwards has start after end; swapping keeps the substring bounds in
        // order.
        if (start > end) {
            int tmp = end;
            end = start;
            start = tmp;
        }
        String text = (editText.getText() != null) ? editText.getText().toString() : "";
        // Bounds are clamped to the text so stale selection values do not go past its ends.
        if (start < 0) start = 0;
        if (end > text.length()) end = text.length();
        StringBuilder sb = new StringBuilder();
        if (start > 0) sb.append(text, 0, start);
        if (insertText != null && insertText.length() > 0) sb.append(insertText);
        if (end < text.length()) sb.append(text, end, text.length());
        editText.setText(sb.toString());
        int cursor = start + ((insertText != null) ? insertText.length() : 0);
        // Clamped again because setText may leave the field with different text than was built,
        // for example under an input filter.
        if (cursor > editText.getText().length()) cursor = editText.getText().length();
        editText.setSelection((cursor >= 0) ? cursor : 0);
    }

    /**
     * Night mode uses hint style 3; by day theme 1 uses style 1, and themes 0 and 2 share style 2.
     */
    public static int getHintTheme() {
        if (Dimens.nightMode) return R.style.hintTheme3;
        if (Dimens.colorTheme == 1) return R.style.hintTheme1;
        return R.style.hintTheme2;
    }

    /**
     * Starts from the stored app language (0 when never set). For a signed-in user with a database
     * row, a positive language on that row wins and is copied to the preference when it differs. A
     * row with 0 or less instead re-saves the preference value, which saveAppLanguage may push to
     * the row.
     */
    public int getAppLanguage(Context context) {
        int lang = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getInt("SETTINGS_LANGUAGE_APP", 0);
        if (Dimens.isSignedIn()) {
            DatabaseManager databaseManager = new DatabaseManager(context);
            UserInfo userInfo = databaseManager.getTimeTable().findUser(Dimens.getUserId());
            if (userInfo != null) {
                if (userInfo.languageCode > 0) {
                    if (userInfo.languageCode != lang) saveAppLanguage(context, userInfo.languageCode);
                    return userInfo.languageCode;
                } else {
                    saveAppLanguage(context, lang);
                }
            }
        }
        return lang;
    }

    /**
     * Maps the numeric language to its enum constant by id; an unknown id falls back to ENGLISH.
     */
    public Language getAppLanguageEnum(Context context) {
        int langCode = getAppLanguage(context);
        for (Language language : Language.values()) {
            if (language.id == langCode) return language;
        }
        return Language.ENGLISH;
    }

    /**
     * Trims through the AppUtils held by the application; returns null when appContext is null.
     */
    public String getTrimmedText(String s) {
        AppContext application = (AppContext) appContext;
        if (application != null) {
            return application.getAppUtils().trimToNull(s);
        }
        return null;
    }

    /**
     * Hooks up a search field: the clear button gets an action bound to the field, text changes go
     * through DelayedStartRunnable into a ClickAction that runs the search listener, and the
     * editor action key runs selfClickAction.
     */
    public void bindSearchField(Context context, EditText e_search, ViewGroup mainLayout, final ViewGroup viewToFadeIn, final ViewGroup clearButtonRoot, View.OnClickListener searchClickListener, View.OnClickListener selfClickAction) {
        if (clearButtonRoot != null && e_search != null) {
            clearButtonRoot.setOnClickListener(new ActionClickListener2(1, this, e_search, context));
        }
        if (e_search != null) {
            final ClickAction l = new ClickAction(1, this, searchClickListener,
                    e_search, mainLayout, viewToFadeIn, clearButtonRoot);
            e_search.addTextChangedListener(new DelayedStartRunnable(l, e_search, selfClickAction));
            e_search.setOnEditorActionListener(new k2_2(1, selfClickAction));
            // If the field already holds text, for example after a screen is recreated, the search
            // runs at once so the shown results match that text.
            if (e_search.getText() != null && e_search.getText().length() > 0) {
                l.onClick(null);
            }
        }
    }

    /**
     * Reads the comma-separated tag names last selected for this language direction. TagsCallback
     * runs inside the database to fill out with the matching entries. Returns null with no
     * application or database, no stored names, or no matches, rather than an empty list.
     */
    public ArrayList getSelectedTags(Context context, DatabaseManager databaseManager, long langDirectionId) {
        AppContext application = ((AppContext) appContext);
        if (application == null || databaseManager == null) return null;
        String in = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getString("SETT_TAGS_LAST_SELECTED_IN_TRAIN_" + langDirectionId, null);
        String in2 = application.getAppUtils().trimToNull(in);
        ArrayList<String> queryList = application.getAppUtils().splitTrimmed(in2, ",");
        if (queryList != null && queryList.size() != 0) {
            ArrayList out = new ArrayList<>();
            final TagsCallback callback = new TagsCallback(this, queryList, databaseManager, out);
            // runInDatabase is expected to finish the callback before returning, since out is
            // checked right after.
            databaseManager.runInDatabase(callback);
            if (out.size() != 0) {
                return out;
            }
        }
        return null;
    }

    /**
     * Saves the preference first, then, for a positive language and a signed-in user whose row
     * differs, writes the language to the database with a timestamp 3000 ms after
     * Dimens.savedTime.
     */
    public void saveAppLanguage(Context context, int lang) {
        final SharedPreferences sp = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("SETTINGS_LANGUAGE_APP", lang);
        editor.apply();
        if (lang > 0 && Dimens.isSignedIn()) {
            DatabaseManager databaseManager = new DatabaseManager(context);
            UserInfo userInfo = databaseManager.getTimeTable().findUser(Dimens.getUserId());
            if (userInfo != null && userInfo.languageCode != lang) {
                databaseManager.getTimeTable().updateLanguage(userInfo.id, lang, Dimens.savedTime + 3000L, ((AppContext) appContext));
            }
        }
    }

    /**
     * Deletes the plain files in the Cache folder under the files directory and keeps any
     * subfolders; every failure, including a missing storage root, is caught and only printed.
     */
    public void clearImageCache(AWordEdit t) {
        try {
            //------------make out path---------------------------------
            final String temp_path = AppContext.get().getAppUtils().getStorageRootPath(t);
            if (temp_path != null) {
                final String out_path = ((AppContext) appContext).getAppUtils().getFilesDirPath(temp_path) + "/" + "Cache";
                File folder = new File(out_path);
                if (folder.isDirectory()) {
                    String[] filenames = folder.list();
                    for (String filename : filenames) {
                        final File file = new File(folder, filename);
                        if (!file.isDirectory()) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes bitmap as a PNG into the Cache folder and returns its File, creating the folder
     * levels first. If a file with this name already exists it is returned as is, so a new bitmap
     * under an old name does not replace the old content. Null name or bitmap, no storage root, or
     * a write failure gives null.
     */
    public File saveBitmapToCache(Activity activity, String fileName, Bitmap bitmap) {
        AppContext application = (AppContext) appContext;
        File outFile = null;
        try {
            if (fileName != null && bitmap != null) {
                //------------make out dir---------------------------------
                final String temp_path = AppContext.get().getAppUtils().getStorageRootPath(activity);
                if (temp_path != null) {
                    ArrayList<String> directoryToCreate = new ArrayList<>();
                    directoryToCreate.add(temp_path);
                    // Before API 30 the cache sits under MyDictionary/Files, matching the path
                    // getFilesDirPath builds just below.
                    if (!isScopedStorage()) {
                        directoryToCreate.add("MyDictionary");
                        directoryToCreate.add("Files");
                    }
                    directoryToCreate.add("Cache");
                    application.getAppUtils().createDirectories(directoryToCreate, activity, true);
                    //------------make out path---------------------------------
                    final String out_path = application.getAppUtils().getFilesDirPath(temp_path) + "/" + "Cache";
                    //----- Check if File already exist--------------------------
                    File file = new File(out_path, fileName);
                    if (file.exists()) {
                        return file;
                    }
                    FileOutputStream fos = null;
                    // PNG is lossless, so the quality argument of 0 has no effect on the output.
                    int q = 0;
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                    outFile = new File(out_path, fileName);
                    try {
                        fos = new FileOutputStream(outFile);
                        bitmap.compress(format, q, fos);
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e2) {
                                e2.printStackTrace();
                                return null;
                            }
                        }
                        return null;
                    }
                    return new File(out_path, fileName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the bytes and scales the image to exactly 256 by 256, so non-square images are
     * stretched. Bytes that are not a decodable image give null; the result is cached through
     * saveBitmapToCache under localFileName.
     */
    public File saveImageBytesToCache(AWordEdit editor, String localFileName, byte[] imageBytes) {
        if (localFileName != null && imageBytes != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
            if (imageBitmap == null) return null;
            imageBitmap.setHasAlpha(true);
            imageBitmap = Bitmap.createScaledBitmap(imageBitmap, 256, 256, true);
            return saveBitmapToCache(editor, localFileName, imageBitmap);
        }
        return null;
    }

    /**
     * Runs createExportDirs with okButton wrapped as the task to run once the folders exist.
     */
    public void checkStoragePermission(Activity activity, int actionId, Button okButton) {
        createExportDirs(activity, actionId, new TaggedHolder(24, new ButtonHandler(25, okButton)));
    }

    /**
     * Below API 33, without write permission, it only asks for WRITE_EXTERNAL_STORAGE with
     * actionId as the request code and returns without running the task. Otherwise it creates the
     * XLS and Backup folders (nested under MyDictionary before API 30) and then runs the task,
     * even if folder creation threw.
     */
    public void createExportDirs(Activity activity, final int actionId, TaggedHolder taskHolder) {
        AppContext application = (AppContext) appContext;
        if (activity == null) return;
        AppUtils storageUtils = application.getAppUtils();
        if (Build.VERSION.SDK_INT < 33
                && e_2.a(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            e_2.h(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, actionId);
            return;
        }
        try {
            final String temp_path = storageUtils.getStorageRootPath(activity);
            if (temp_path != null) {
                ArrayList<String> directoryToCreate = new ArrayList<>();
                directoryToCreate.add(temp_path);
                if (!isScopedStorage()) {
                    directoryToCreate.add("MyDictionary");
                    directoryToCreate.add("Files");
                }
                directoryToCreate.add("XLS");
                storageUtils.createDirectories(directoryToCreate, null, false);
                directoryToCreate = new ArrayList<>();
                directoryToCreate.add(temp_path);
                if (!isScopedStorage()) {
                    directoryToCreate.add("MyDictionary");
                }
                directoryToCreate.add("Backup");
                storageUtils.createDirectories(directoryToCreate, null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        taskHolder.runTask();
    }

    /**
     * Startup order matters: screen metrics and the dp pixel values come first because the view
     * helpers read them. The language is detected only when no language preference exists yet;
     * applyLocaleContext and the saved-id reload come last. Dimens.storedFlag is refreshed only
     * when a database is given.
     */
    public void initAppSettings(Activity context, boolean forceReloadSettings, DatabaseManager databaseManager) {
        AppContext application = (AppContext) appContext;
        updateScreenMetrics(context);
        Dimens.dp1 = (int) dpToPx(1, context);
        Dimens.dp2 = (int) dpToPx(2, context);
        Dimens.dp3 = (int) dpToPx(3, context);
        Dimens.dp5 = (int) dpToPx(5, context);
        Dimens.dp6 = (int) dpToPx(6, context);
        Dimens.dp7 = (int) dpToPx(7, context);
        Dimens.dp8 = (int) dpToPx(8, context);
        Dimens.dp10 = (int) dpToPx(10, context);
        Dimens.dp15 = (int) dpToPx(15, context);
        Dimens.dp18 = (int) dpToPx(18, context);
        Dimens.dp20 = (int) dpToPx(20, context);
        Dimens.dp30 = (int) dpToPx(30, context);
        Dimens.dp40 = (int) dpToPx(40, context);
        Dimens.dp45 = (int) dpToPx(45, context);
        Dimens.dp50 = (int) dpToPx(50, context);
        Dimens.dp60 = (int) dpToPx(60, context);
        Dimens.dp100 = (int) dpToPx(100, context);
        Dimens.dp150 = (int) dpToPx(150, context);
        if (databaseManager != null) {
            Dimens.storedFlag = databaseManager.getBooleanTable().isMiniCard();
        }
        if (forceReloadSettings) {
            int langCode = 0;
            final SharedPreferences sp = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
            if (!sp.contains("SETTINGS_LANGUAGE_APP")) {
                //------Detect language by context locale-----
                String currentCodeString = context.getResources().getConfiguration().locale.getLanguage();
                LanguageCode currentCodeLang = null;
                if (currentCodeString.length() > 0) {
                    // Some runtimes report Hebrew as the legacy code "iw", so it is matched
                    // explicitly instead of by tag.
                    if (currentCodeString.equalsIgnoreCase("iw")) {
                        currentCodeLang = LanguageCode.IW;
                    } else
                        for (LanguageCode langCode1 : LanguageCode.values()) {
                            if (langCode1.tag.equalsIgnoreCase(currentCodeString)) {
                                currentCodeLang = langCode1;
                                break;
                            }
                        }
                    Integer appCode = (currentCodeLang != null) ? currentCodeLang.code : null;
                    // A device language with no matching LanguageCode stores language 0.
                    if (appCode == null) appCode = langCode;
                    application.getAppUtils().changeAppLanguage(context, appCode);
                }
            }
            applyLocaleContext(context);
        }
        readSettings(databaseManager);

    }

    /**
     * Applies the app language to ctx's resources and the default Locale, then returns a context
     * built for that configuration; only the returned context carries the configuration as its
     * own.
     */
    public Context applyLocaleContext(Context ctx) {
        if (ctx == null) return null;
        int appLanguage = ((AppContext) appContext).getAppUtils().getAppLanguage(ctx);
        //Load language data
        Resources resources = ctx.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        LanguageCode languageData = ResultListener.getLanguageCode(appLanguage);
        Locale utilLocale = new Locale(languageData.tag);
        Locale.setDefault(utilLocale);
        configuration.locale = utilLocale;
        configuration.setLayoutDirection(utilLocale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        configuration.setLocale(utilLocale);
        return ctx.createConfigurationContext(configuration);
    }

    /**
     * Does nothing when the language is already current. Otherwise it removes the "LALK" setting
     * and saves the new language, which also updates the signed-in user's row.
     */
    public void changeAppLanguage(Context context, int langaugeCode) {
        Language oldApplanguage = getAppLanguageEnum(context);
        if (oldApplanguage != null && oldApplanguage.id == langaugeCode) return;
        final SharedPreferences sp_this = context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor0 = sp_this.edit();
        editor0.remove("LALK");
        editor0.apply();
        saveAppLanguage(context, langaugeCode);
    }

    /**
     * Loads the two saved ids, their state and a saved time from the boolean table into Dimens.
     * The ids are kept only as a pair of values of at least 1; otherwise both are cleared and the
     * state reset to 0. Tables are released in the finally block only when openDatabase returned
     * true.
     */
    public static void readSettings(DatabaseManager databaseManager) {
        boolean openedOutside = false;
        try {
            openedOutside = databaseManager.openDatabase();
            Dimens.firstSavedId = databaseManager.getBooleanTable().getLong(6, null);
            Dimens.secondSavedId = databaseManager.getBooleanTable().getLong(7, null);
            Integer i = databaseManager.getBooleanTable().getInteger(8);
            Dimens.savedTime = databaseManager.getBooleanTable().getLong(9, (long) 0);
            Dimens.savedIdState = (i != null) ? i : 0;
            if (Dimens.firstSavedId == null || Dimens.firstSavedId < 1 || Dimens.secondSavedId == null || Dimens.secondSavedId < 1) {
                Dimens.firstSavedId = null;
                Dimens.secondSavedId = null;
                Dimens.savedIdState = 0;
            }
        } finally {
            if (openedOutside) {
                databaseManager.releaseIdleTables();
            }
        }
    }

    /**
     * A missing value means 9999 words; a stored value below 1 becomes 30.
     */
    public static int getMaxWordsInTest(Context context) {
        int out =  context.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE)
                .getInt("SETT_MAX_COUNT_WORD_IN_TEST", 9999);
        if(out <1) out=30;
        return out;
    }

    /**
     * Returns the first key, in the map's iteration order, whose value equals value. With
     * duplicate values the key chosen depends on that order, which is unspecified for a HashMap.
     * Null map, value or no match gives null; null values never match.
     */
    public static Object findKeyByValue(Object value, Map map) {
        if(map==null || value==null) return null;
        Object key;
        Object mapValue;

        for (Object wk : map.keySet()) {
            mapValue= map.get(wk);
            if(mapValue!=null && mapValue.equals(value)){
                key = wk;
                return key;
            }
        }
        return null;
    }


    /**
     * Reaches through View's private scroll cache to its scroll bar and sets the vertical thumb to
     * the themed scrollbar drawable. A view whose scroll cache was never created has a null cache
     * and is left alone.
     */
    public static void applyScrollBarStyle(Context context, ViewGroup parentView, AppContext application) {
        //Scrollbar design
        if (parentView == null || context == null || application == null) return;
        try {
            Field f = View.class.getDeclaredField("mScrollCache");
            f.setAccessible(true);
            Object scrollabilityCache = f.get(parentView);
            if (scrollabilityCache != null) {
                f = scrollabilityCache.getClass().getDeclaredField("scrollBar");
                f.setAccessible(true);
                Object scrollBar = f.get(scrollabilityCache);
                Method method = scrollBar.getClass().getDeclaredMethod("setVerticalThumbDrawable", Drawable.class);
                method.setAccessible(true);
                Resources res = context.getResources();
                Drawable largeIcon = res.getDrawable(application.getAppUtils().getThemedDrawableId(R.drawable.scrollbar_yellow));
                method.invoke(scrollBar, largeIcon);
            }
        } catch (Exception e) {
            // reflection failures are ignored
        }
    }

    /**
     * Themes the outer layout with color_10 and the body with white2; either view may be null.
     */
    public static void applyLayoutBackgrounds(Context context, LinearLayout rootView, RelativeLayout bdyView) {
        if (rootView != null) {
            rootView.setBackgroundColor(getThemedColorValue(context, R.color.color_10));
        }
        if (bdyView != null) {
            bdyView.setBackgroundColor(getThemedColorValue(context, R.color.white2));
        }
    }

    /**
     * view must not be null; its own context resolves the themed white1 color.
     */
    public static void setWhiteBackground(View view) {
        view.setBackgroundColor(getThemedColorValue(view.getContext(), R.color.white1));
    }

    /**
     * Narrows the dialog only when the requested size is positive and smaller than the screen
     * minus a margin (10dp wide, 20dp tall). Example: width 1080 with dp10 = 30 allows a 900 px
     * dialog but leaves a 1200 px request at the window's own size. It then sets the themed
     * background and pads the root by keyboard_h at the top and btmViewHeight at the bottom.
     */
    public static void applyDialogWindowSize(Window dialogWindow, int defaultWidth, int defaultHeight, ViewGroup rootLayout, LinearLayout bodyLayout, int keyboard_h, int btmViewHeight) {
        if (dialogWindow != null) {
            int w_screen = (Dimens.screenWidth - Dimens.dp10);
            int h_screen = (Dimens.screenHeight - Dimens.dp20);
            // Each dimension copies the current attributes before setting, so the earlier width
            // change survives the height change.
            if (defaultWidth > 0 && w_screen > defaultWidth) {
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialogWindow.getAttributes());
                wmlp.width = defaultWidth;
                dialogWindow.setAttributes(wmlp);
            }
            if (defaultHeight > 0 && h_screen > defaultHeight) {
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialogWindow.getAttributes());
                wmlp.height = defaultHeight;
                dialogWindow.setAttributes(wmlp);
            }

            dialogWindow.getDecorView().setBackgroundResource(toNightDrawable(R.drawable.s_white_2));
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            if (rootLayout != null) {
                final int sm_side = Dimens.dp6;
                rootLayout.setPadding(sm_side, keyboard_h, sm_side, btmViewHeight);
            }
            if (bodyLayout != null) {
                final int sm_side = Dimens.dp10;
                bodyLayout.setPadding(sm_side, 0, sm_side, Dimens.dp5);
            }
        }
    }

    /**
     * The instance methods read appContext inherited from TaskBase and cast it to AppContext.
     */
    public AppUtils(AppContext appContext) {
        super(appContext);
    }

    /** Gets the text of a field each time it changes. */
    public interface InputListener {
        void onInput(Long wordId, String text);
    }

    /**
     * Wires a text field's clear and paste buttons: paste puts the clipboard text at the cursor, the
     * clear button shows only while the field has text, and onChange gets each new text.
     */
    public void initInputBehaviors(Activity activity, EditText input, ViewGroup clean, ViewGroup paste, ViewGroup frame,
            View extra, InputListener onChange) {
        // Paste inserts the clipboard text through insertAtCursor, which replaces any selected
        // text.
        paste.setOnClickListener(v -> insertAtCursor(input, getClipboardText(activity)));
        // Set once up front so the clear button matches text already in the field before any edit.
        clean.setVisibility(input.length() > 0 ? View.VISIBLE : View.GONE);
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                clean.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                // This watcher always reports a null word id; only the text is passed.
                onChange.onInput(null, s.toString());
            }
        });
    }

    /**
     * Asks whether to delete the tag open in ATagEdit (with a "remove its words too" box); yes
     * deletes it and closes the screen.
     */
    public void initRemoveTag(com.torrefen.tag.ATagEdit activity, app.model.Tag tag, Runnable onRemoved) {
        // Delegates the whole flow to EditTagClickListener with action 8 for this activity.
        new app.tags.EditTagClickListener(activity, 8).onClick(null);
    }
    /**
     * Shows scroll (the counterpart of hide: ATrain1's examples panel starts hidden) and scrolls it to view
     * (smoothly when smooth) once laid out, then runs onDone if given.
     */
    public void scrollToView(android.widget.ScrollView scroll, View view, task.base.Step onDone, boolean smooth) {
        scroll.setVisibility(View.VISIBLE);
        // The scroll runs after the posted layout pass, so view.getTop() is measured in the newly
        // visible panel rather than read as 0.
        scroll.post(() -> {
            if (smooth) {
                scroll.smoothScrollTo(0, view.getTop());
            } else {
                scroll.scrollTo(0, view.getTop());
            }
            if (onDone != null) {
                onDone.execute();
            }
        });
    }

    /**
     * Default form scrolls smoothly.
     */
    public void scrollToView(android.widget.ScrollView scroll, View view, task.base.Step onDone) {
        scrollToView(scroll, view, onDone, true);
    }

    /** Hides panel (fading out when animate), shows link again, then runs onDone. */
    public void hide(android.widget.ScrollView panel, TextView link, task.base.Step onDone, boolean animate) {
        // The link reappears at once, before any fade; onDone is run directly, so it must not be
        // null here.
        link.setVisibility(View.VISIBLE);
        if (!animate) {
            panel.setVisibility(View.GONE);
            onDone.execute();
            return;
        }
        panel.animate().alpha(0.0f).setDuration(200L).withEndAction(() -> {
            panel.setVisibility(View.GONE);
            // Alpha is put back to 1 after hiding, so the next time the panel is shown it is
            // opaque.
            panel.setAlpha(1.0f);
            onDone.execute();
        }).start();
    }

    /** Puts the app language (the user's or the preference) on the screen's resources. */
    public void applyLanguage(Activity activity) {
        // Resolves the language through getAppLanguageEnum, so a signed-in user's language takes
        // precedence over the stored preference.
        setAppLocale(activity, getAppLanguageEnum(activity).id);
    }
}
