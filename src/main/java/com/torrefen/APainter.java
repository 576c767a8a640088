/*
 * An activity that shows a drawing surface (PainterView) over an optional background photo, with a
 * sixteen-slot palette, a vertical thickness slider, and buttons for save, close, camera and
 * gallery. The drawing and the background survive recreation through two static byte arrays:
 * onSaveInstanceState fills savedPaintBytes, the photo handlers fill imageBytes, and onCreate
 * reads both back. Photos return through onActivityResult with request code 2000 (camera) or 2001
 * (gallery). They are decoded, squared and downscaled, and gallery images are also rotated per
 * EXIF, before they become the background and the canvas is wiped. The chosen palette slot and the
 * slider position are written to the SWOOTWORDS_SETTINGS preferences.
 */
package com.torrefen;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.t1_2;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.items.PainterView;
import app.settings2.ScheduledAction;
import app.ui.DispatchTask;
import app.ui.handlers.ActionClickListener;
import app.ui.handlers.Dimens;
import app.ui.handlers.NoOpClickListener;
import app.util.AppUtils;

import com.desmond.squarecamera.CameraActivity;

import org.apache.xmlbeans.impl.values.a_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Runs as a dialog-sized window: onCreate computes the window size from screen dimensions, and
 * touches outside the window are ignored.
 */
public class APainter extends Activity {

    /**
     * Filled on first use by getComponents, so code should read it through that method rather than
     * directly.
     */
    public AppContext components;

    /**
     * Set from the "C_TAG_1" launch extra; it stays 0 when the extra is absent.
     */
    public Long tagId = 0L;
    /**
     * Gives the slot at selectedIndex a red-white stroke and passes that index to
     * paintView.setPenColor. Every other slot gets a white stroke, except indices 6 and 7
     * (eraserButton and color8Button in the colorViews order), which get a gray one. An index
     * outside 0..15 highlights nothing and sets no pen colour, but it is still saved when save is
     * true.
     */
    public static void updateColorSelection(APainter painter, int selectedIndex, boolean save) {
        // colorViews is null until onCreate builds it; a call before then only persists the index.
        if (painter.colorViews != null) {
            for (int i = 0; i < painter.colorViews.size(); i++) {
                LinearLayout layout = painter.colorViews.get(i);
                if (i == selectedIndex) {
                    layout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_stroke_red_white));
                    painter.paintView.setPenColor(painter, i);
                } else {
                    int bg = R.drawable.s_stroke_white;
                    if(i == 7 || i == 6){
                        bg = R.drawable.s_stroke_gray_white;
                    }
                    layout.setBackgroundResource(AppUtils.toNightDrawable(bg));
                }
            }
        }
        if (save) {
            painter.getComponents().getDatabaseManager();
            // apply() writes the preference asynchronously, so the stored index may lag briefly
            // behind the UI.
            SharedPreferences.Editor editor = painter.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
            editor.putInt("SETT_PAINTER_COLOR", selectedIndex);
            editor.apply();
        }
    }

    /**
     * PNG bytes of the current background photo. It is static so it outlives the activity
     * instance, and null means a transparent background.
     */
    public static byte[] imageBytes;
    /**
     * Last non-null export of the drawing, handed to the PainterView constructor in onCreate. It
     * is cleared whenever a new photo replaces the background.
     */
    public static byte[] savedPaintBytes;

    public PainterView paintView;

    public LinearLayout painterLayout;
    public LinearLayout painterBackground;

    public LinearLayout galleryButton;
    public LinearLayout closeButton;
    public LinearLayout takePhotoButton;
    public TextView saveText;

    public RelativeLayout thickRegion;
    public LinearLayout thickLevelLayout;

    /**
     * Colour swatches; onCreate fills each from paintView.colors by its position in the local
     * backgrounds list.
     */
    public LinearLayout color1Background;
    public LinearLayout color2Background;
    public LinearLayout color3Background;
    public LinearLayout color4Background;
    public LinearLayout color5Background;
    public LinearLayout color6Background;
    public LinearLayout color8Background;
    public LinearLayout color9Background;
    public LinearLayout color10Background;
    public LinearLayout color11Background;
    public LinearLayout color12Background;
    public LinearLayout color13Background;
    public LinearLayout color14Background;
    public LinearLayout color15Background;
    public LinearLayout color16Background;
    public LinearLayout eraserBackground;

    /**
     * Clickable palette slots; their position in colorViews is the index that updateColorSelection
     * and setPenColor receive.
     */
    public LinearLayout color1Button;
    public LinearLayout color2Button;
    public LinearLayout color3Button;
    public LinearLayout color4Button;
    public LinearLayout color5Button;
    public LinearLayout color6Button;
    public LinearLayout color8Button;
    public LinearLayout color9Button;
    public LinearLayout color10Button;
    public LinearLayout color11Button;
    public LinearLayout color12Button;
    public LinearLayout color13Button;
    public LinearLayout color14Button;
    public LinearLayout color15Button;
    public LinearLayout color16Button;
    public LinearLayout eraserButton;

    /**
     * Eight marks inside the thickness slider, recoloured on every onResume.
     */
    public LinearLayout thickLevel1;
    public LinearLayout thickLevel2;
    public LinearLayout thickLevel3;
    public LinearLayout thickLevel4;
    public LinearLayout thickLevel5;
    public LinearLayout thickLevel6;
    public LinearLayout thickLevel7;
    public LinearLayout thickLevel8;

    /**
     * Index i here must refer to the same palette entry as index i in the backgrounds list built
     * in onCreate, or swatch colours and pen colours would disagree.
     */
    public ArrayList<LinearLayout> colorViews;
    public ArrayList<LinearLayout> thickViews;

    /**
     * Created on demand in onCreate and then reused, so only one DatabaseManager is made per
     * instance.
     */
    public DatabaseManager activityCallback;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before super.attachBaseContext, so resources
        // resolve in the app language from the start.
        super.attachBaseContext(getComponents().getAppUtils().applyLocaleContext(newBase));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // exportBytes may return null; the earlier savedPaintBytes is then kept instead of being
        // overwritten.
        byte[] exported = this.paintView.exportBytes();
        if (exported != null) {
            savedPaintBytes = exported;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature to run before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_painter);

        getComponents().getDatabaseManager();
        AppUtils.loadNightModeSettings(this);
        
        setFinishOnTouchOutside(false);

        AppUtils appUtils = getComponents().getAppUtils();
        // Reuses an existing manager if one is present, otherwise creates one and stores it for
        // later steps.
        DatabaseManager databaseManager = this.activityCallback == null ? new DatabaseManager(this) :this.activityCallback;
        this.activityCallback = databaseManager;
        appUtils.initAppSettings(this, true, databaseManager);

        // When restoring, the launch Uri is not read again, because the picture it named is
        // already held in imageBytes.
        boolean processOnRestore = savedInstanceState != null;

        // A one-element array lets the ScheduledAction posted at the end of onCreate receive the
        // Uri. It stays null on restore or when there are no extras.
        final Uri[] tmpUri = {null};
        getIntent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Bundle spawnParams = getIntent().getExtras();
        if (spawnParams != null) {
            if (spawnParams.containsKey("C_TAG_1")) {
                this.tagId = spawnParams.getLong("C_TAG_1");
            }

            if (!processOnRestore) {
                Intent sourceIntent = getIntent();
                DatabaseManager activityCallbackState = this.activityCallback == null ? new DatabaseManager(this) : this.activityCallback;
                this.activityCallback = activityCallbackState;
                activityCallbackState.getStreamTable();
                // The image Uri arrives as a Parcelable extra under the key "date".
                Uri sourceUri = sourceIntent.getParcelableExtra("date");
                tmpUri[0] = sourceUri;
            }
        }

        LinearLayout rootLayout = findViewById(R.id.vp_ll_fone);
        this.painterLayout = findViewById(R.id.vp_ll_painter);
        this.painterBackground = findViewById(R.id.vp_ll_painter_background);
        this.closeButton = findViewById(R.id.vp_ll_close);
        this.takePhotoButton = findViewById(R.id.vp_ll_take_a_photo);
        this.galleryButton = findViewById(R.id.vp_ll_load_from_galery);
        LinearLayout saveButton = findViewById(R.id.vp_ll_save);
        this.saveText = findViewById(R.id.vp_tv_save);
        this.thickRegion = findViewById(R.id.vp_rl_thick);
        this.thickLevelLayout = findViewById(R.id.vp_ll_thick_level);

        this.color1Background = findViewById(R.id.vp_ll_color_1_fone);
        this.color2Background = findViewById(R.id.vp_ll_color_2_fone);
        this.color3Background = findViewById(R.id.vp_ll_color_3_fone);
        this.color4Background = findViewById(R.id.vp_ll_color_4_fone);
        this.color5Background = findViewById(R.id.vp_ll_color_5_fone);
        this.color8Background = findViewById(R.id.vp_ll_color_8_fone);
        this.color9Background = findViewById(R.id.vp_ll_color_9_fone);
        this.color10Background = findViewById(R.id.vp_ll_color_10_fone);
        this.color11Background = findViewById(R.id.vp_ll_color_11_fone);
        this.color12Background = findViewById(R.id.vp_ll_color_12_fone);
        this.color13Background = findViewById(R.id.vp_ll_color_13_fone);
        this.color14Background = findViewById(R.id.vp_ll_color_14_fone);
        this.color15Background = findViewById(R.id.vp_ll_color_15_fone);
        this.color16Background = findViewById(R.id.vp_ll_color_16_fone);
        this.color6Background = findViewById(R.id.vp_ll_color_6_fone);
        this.eraserBackground = findViewById(R.id.vp_ll_color_eraser_fone);

        this.color1Button = findViewById(R.id.vp_ll_color_1);
        this.color2Button = findViewById(R.id.vp_ll_color_2);
        this.color3Button = findViewById(R.id.vp_ll_color_3);
        this.color4Button = findViewById(R.id.vp_ll_color_4);
        this.color5Button = findViewById(R.id.vp_ll_color_5);
        this.color6Button = findViewById(R.id.vp_ll_color_6);
        this.color8Button = findViewById(R.id.vp_ll_color_8);
        this.color9Button = findViewById(R.id.vp_ll_color_9);
        this.color10Button = findViewById(R.id.vp_ll_color_10);
        this.color11Button = findViewById(R.id.vp_ll_color_11);
        this.color12Button = findViewById(R.id.vp_ll_color_12);
        this.color13Button = findViewById(R.id.vp_ll_color_13);
        this.color14Button = findViewById(R.id.vp_ll_color_14);
        this.color15Button = findViewById(R.id.vp_ll_color_15);
        this.color16Button = findViewById(R.id.vp_ll_color_16);
        this.eraserButton = findViewById(R.id.vp_ll_color_eraser);

        this.thickLevel1 = findViewById(R.id.vp_ll_thick_level_1);
        this.thickLevel2 = findViewById(R.id.vp_ll_thick_level_2);
        this.thickLevel3 = findViewById(R.id.vp_ll_thick_level_3);
        this.thickLevel4 = findViewById(R.id.vp_ll_thick_level_4);
        this.thickLevel5 = findViewById(R.id.vp_ll_thick_level_5);
        this.thickLevel6 = findViewById(R.id.vp_ll_thick_level_6);
        this.thickLevel7 = findViewById(R.id.vp_ll_thick_level_7);
        this.thickLevel8 = findViewById(R.id.vp_ll_thick_level_8);

        // Order matters: slot 6 is the eraser swatch, matching colorViews and the paintView.colors
        // array indexed below.
        ArrayList<LinearLayout> backgrounds = new ArrayList<>();
        backgrounds.add(this.color1Background);
        backgrounds.add(this.color2Background);
        backgrounds.add(this.color3Background);
        backgrounds.add(this.color4Background);
        backgrounds.add(this.color5Background);
        backgrounds.add(this.color6Background);
        backgrounds.add(this.eraserBackground);
        backgrounds.add(this.color8Background);
        backgrounds.add(this.color9Background);
        backgrounds.add(this.color10Background);
        backgrounds.add(this.color11Background);
        backgrounds.add(this.color12Background);
        backgrounds.add(this.color13Background);
        backgrounds.add(this.color14Background);
        backgrounds.add(this.color15Background);
        backgrounds.add(this.color16Background);

        this.colorViews = new ArrayList<LinearLayout>();
        this.colorViews.add(this.color1Button);
        this.colorViews.add(this.color2Button);
        this.colorViews.add(this.color3Button);
        this.colorViews.add(this.color4Button);
        this.colorViews.add(this.color5Button);
        this.colorViews.add(this.color6Button);
        this.colorViews.add(this.eraserButton);
        this.colorViews.add(this.color8Button);
        this.colorViews.add(this.color9Button);
        this.colorViews.add(this.color10Button);
        this.colorViews.add(this.color11Button);
        this.colorViews.add(this.color12Button);
        this.colorViews.add(this.color13Button);
        this.colorViews.add(this.color14Button);
        this.colorViews.add(this.color15Button);
        this.colorViews.add(this.color16Button);

        this.thickViews = new ArrayList<LinearLayout>();
        this.thickViews.add(this.thickLevel1);
        this.thickViews.add(this.thickLevel2);
        this.thickViews.add(this.thickLevel3);
        this.thickViews.add(this.thickLevel4);
        this.thickViews.add(this.thickLevel5);
        this.thickViews.add(this.thickLevel6);
        this.thickViews.add(this.thickLevel7);
        this.thickViews.add(this.thickLevel8);

        for(LinearLayout item : this.colorViews){
            // This ActionClickListener comes from app.ui, not the imported app.ui.handlers class
            // of the same name, so its action number 4 is unrelated to the camera button's 4.
            item.setOnClickListener(new app.ui.ActionClickListener(4, this, item));
        }

        // Long and short screen sides, each reduced by the screen margin, are the limits the
        // dialog must fit within.
        int firstPhoneSide = Math.max(Dimens.screenWidth, Dimens.screenHeight) - Dimens.screenMargin;
        int secondPhoneSide = Math.min(Dimens.screenWidth, Dimens.screenHeight) - Dimens.screenMargin;

        // Base sizes in dp: 330x462 is used for portrait, and 400x357 is the landscape target.
        float baseWidth = 330f;
        float baseHeight = 462f;
        int dialogWidth = (int) getComponents().getAppUtils().dpToPx(baseWidth, this);
        int dialogHeight = (int) getComponents().getAppUtils().dpToPx(baseHeight, this);
        int targetWidth = (int) getComponents().getAppUtils().dpToPx(400f, this);
        int targetHeight = (int) getComponents().getAppUtils().dpToPx(357f, this);

        // shrink the dialog sizes by the largest overflow so that they fit on the screen
        if (dialogWidth > secondPhoneSide
                || dialogHeight > firstPhoneSide
                || targetWidth > firstPhoneSide
                || targetHeight > secondPhoneSide) {
            // Holds the largest overflow. Example: short side 900, long side 1500, sizes 990x1386
            // and 1200x1071 give overflows of 90 and 171, so scaleDown is 171 and the target
            // becomes 1029x900. Every size drops by the same amount, so aspect ratios shift
            // slightly.
            int scaleDown = 0;
            if (dialogWidth > secondPhoneSide) {
                scaleDown = Math.max(dialogWidth - secondPhoneSide, 0);
            }

            if (dialogHeight > firstPhoneSide) {
                scaleDown = Math.max(dialogHeight - firstPhoneSide, scaleDown);
            }

            if (targetWidth > firstPhoneSide) {
                int widthOverflow = targetWidth - firstPhoneSide;
                if (widthOverflow > scaleDown) {
                    scaleDown = widthOverflow;
                }
            }

            if (targetHeight > secondPhoneSide) {
                int heightOverflow = targetHeight - secondPhoneSide;
                if (heightOverflow > scaleDown) {
                    scaleDown = heightOverflow;
                }
            }

            dialogWidth -= scaleDown - 1;
            dialogHeight -= scaleDown - 1;
            targetWidth -= scaleDown;
            targetHeight -= scaleDown;
        }

        // Landscape uses the target width; portrait derives the height from the dialog height. The
        // window therefore always gets dialogWidth by targetHeight.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialogWidth = targetWidth;
        } else {
            // Portrait height leaves room for largeMargin plus bottomMargin.
            targetHeight = dialogHeight - (Dimens.largeMargin + Dimens.bottomMargin);
        }

        getWindow().setLayout(dialogWidth, targetHeight);

        // An extra margin is passed only in landscape; portrait passes 0.
        getComponents().getAppUtils().applyDialogWindowSize(
                getWindow(),
                0,
                0,
                rootLayout,
                null,
                0,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Dimens.landscapeMargin : 0
        );

        if (getWindow() != null
                && getWindow().getDecorView() != null) {
            // The night-mode variant of the window background is chosen through toNightDrawable.
            getWindow().getDecorView().setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_white_6));
        }

        // savedPaintBytes is null on a fresh start, so the view begins empty.
        this.paintView = new PainterView(this, savedPaintBytes);
        // The background is decoded from imageBytes on every onCreate, so a photo applied before
        // rotation reappears.
        if (imageBytes != null) {
            this.background = this.getComponents().getStudyHelper().decodeBitmap(imageBytes);
            this.painterBackground.setBackgroundDrawable(new BitmapDrawable(APainter.this.getResources(), background));
        } else {
            this.background = null;
            this.painterBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        this.painterLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.painterBackground.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.painterLayout.addView(this.paintView);

        // Swatches carrying a tag keep the look from their layout. Every other swatch i takes
        // paintView.colors[i], so colors needs at least 16 entries or an
        // ArrayIndexOutOfBoundsException follows.
        for (int i = 0; i < backgrounds.size(); i++) {
            LinearLayout item = backgrounds.get(i);
            if (item.getTag() == null) {
                item.setBackgroundColor(getResources().getColor(this.paintView.colors[i]));
            }
        }

        // Each button gets a listener built from this activity and a distinct action number.
        saveButton.setOnClickListener(new ActionClickListener(this, 2));
        this.closeButton.setOnClickListener(new ActionClickListener(this, 3));
        // The click listener does nothing; touches on the slider go to the t1_2 listener.
        this.thickRegion.setOnClickListener(new NoOpClickListener());
        this.thickRegion.setOnTouchListener(new t1_2(1, APainter.this));
        this.takePhotoButton.setOnClickListener(new ActionClickListener(this, 4));
        this.galleryButton.setOnClickListener(new ActionClickListener(this, 5));

        this.getComponents().getAppUtils().setTextSizeIfPositive(this.saveText, 15);

        // Both tasks are posted to run on the UI thread after onCreate returns. The second one
        // receives tmpUri, so a launch image is handled only then.
        rootLayout.post(new DispatchTask(9, this));
        thickRegion.post(new ScheduledAction(3, APainter.this, tmpUri));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Reloads night mode and redraws icons and colours, so a theme change made while paused
        // shows on return.
        super.onResume();

        getComponents().getDatabaseManager();
        AppUtils.loadNightModeSettings(this);

        TextView textView = this.saveText;
        int colorId = R.color.white1;
        Resources resources = this.getResources();
        a_2.u(colorId, resources, textView);

        View closeButtonIcon = this.closeButton;
        getComponents().getAppUtils();
        closeButtonIcon.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_cancel_black));

        View takePhotoButtonIcon = this.takePhotoButton;
        getComponents().getAppUtils();
        takePhotoButtonIcon.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_camera));

        View galleryButtonIcon = this.galleryButton;
        getComponents().getAppUtils();
        galleryButtonIcon.setBackgroundDrawable(AppUtils.getDrawableCompat(this, R.drawable.ic_menu_galery));

        RelativeLayout thickRegionContainer = this.thickRegion;
        int regionColorId = R.color.color_6;
        Resources regionResources = this.getResources();
        // All eight thickness marks get the same color_24 id.
        a_2.t(regionColorId, regionResources, thickRegionContainer);

        LinearLayout thickLevel1View = this.thickLevel1;
        int levelColorId1 = R.color.color_24;
        Resources levelResources1 = this.getResources();
        a_2.s(levelColorId1, levelResources1, thickLevel1View);

        LinearLayout thickLevel2View = this.thickLevel2;
        int levelColorId2 = R.color.color_24;
        Resources levelResources2 = this.getResources();
        a_2.s(levelColorId2, levelResources2, thickLevel2View);

        LinearLayout thickLevel3View = this.thickLevel3;
        int levelColorId3 = R.color.color_24;
        Resources levelResources3 = this.getResources();
        a_2.s(levelColorId3, levelResources3, thickLevel3View);

        LinearLayout thickLevel4View = this.thickLevel4;
        int levelColorId4 = R.color.color_24;
        Resources levelResources4 = this.getResources();
        a_2.s(levelColorId4, levelResources4, thickLevel4View);

        LinearLayout thickLevel5View = this.thickLevel5;
        int levelColorId5 = R.color.color_24;
        Resources levelResources5 = this.getResources();
        a_2.s(levelColorId5, levelResources5, thickLevel5View);

        LinearLayout thickLevel6View = this.thickLevel6;
        int levelColorId6 = R.color.color_24;
        Resources levelResources6 = this.getResources();
        a_2.s(levelColorId6, levelResources6, thickLevel6View);

        LinearLayout thickLevel7View = this.thickLevel7;
        int levelColorId7 = R.color.color_24;
        Resources levelResources7 = this.getResources();
        a_2.s(levelColorId7, levelResources7, thickLevel7View);

        LinearLayout thickLevel8View = this.thickLevel8;
        int levelColorId8 = R.color.color_24;
        Resources levelResources8 = this.getResources();
        a_2.s(levelColorId8, levelResources8, thickLevel8View);
    }

    /**
     * thick is the slider knob's top margin in pixels. Negative values become 0 and are saved, and
     * the margin is capped at the free height. Example: region 400, knob 40, so topMax is 360;
     * thick 500 is saved as 500 but placed at 360. Before layout both heights are 0, so the knob
     * sits at the top.
     */
    public final void setThickLevel(int thick) {
        if (this.thickLevelLayout != null
                && this.thickRegion != null) {
            getComponents().getDatabaseManager();
            int safeThick = Math.max(thick, 0);
            SharedPreferences.Editor editor = getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).edit();
            editor.putInt("SETT_PAINT_THICK_LEVEL", safeThick);
            editor.apply();
            // A ClassCastException follows if the knob's parent ever stops being a RelativeLayout.
            RelativeLayout.LayoutParams thickLevelParams = (RelativeLayout.LayoutParams) this.thickLevelLayout.getLayoutParams();
            if (thickLevelParams != null) {
                int topMax = this.thickRegion.getHeight() - this.thickLevelLayout.getHeight();
                thickLevelParams.setMargins(0, safeThick <= topMax ? safeThick : topMax, 0, 0);
                this.thickLevelLayout.setLayoutParams(thickLevelParams);
            }
        }
    }

    /**
     * Maps the knob position to a stroke width, with the top giving the widest stroke. Example:
     * margin 90 of a 360 boundary gives 1.0 - 0.25 = 0.75; with a range of 30 that yields 22. A
     * margin of 0 gives 30, and 360 gives 0, which is raised to 1.
     */
    public final void updateStrokeWidth() {
        if (this.thickLevelLayout == null
                || this.thickRegion == null
                || this.paintView == null
                || this.thickLevelLayout.getLayoutParams() == null) {
           return;
        }

        int thickLevel = ((RelativeLayout.LayoutParams) thickLevelLayout.getLayoutParams()).topMargin;
        int thickBoundary = thickRegion.getHeight() - thickLevelLayout.getHeight();
        // With no free height, the raw margin is used: 0 gives the full width, and any positive
        // margin falls to the minimum of 1.
        double thickNormalized = 1.0 - (thickBoundary > 0 ? (double) thickLevel / thickBoundary : (double) thickLevel);
        int strokeRange = Dimens.largeMargin - Dimens.smallMargin;
        int newStrokeWidth = (int) (strokeRange * thickNormalized);
        if (newStrokeWidth < 1) {
            newStrokeWidth = 1;
        }
        if (newStrokeWidth > strokeRange) {
            newStrokeWidth = strokeRange;
        }
        // The result is applied to paintView.p.
        paintView.p.setStrokeWidth(newStrokeWidth);
    }

    /**
     * Pads a non-square bitmap to a white square and centres the original in it. Example: 300x200
     * becomes 300x300 with the image drawn at top 50. A square input is returned untouched. A
     * padded input is recycled, so callers must use only the returned bitmap.
     */
    public static Bitmap rectBitmap(Bitmap bitmap) {
        if (bitmap.getHeight() != bitmap.getWidth()) {
            Bitmap.Config bConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapWithReflection;

            int left = 0, top = 0, width = 0, height = 0;
            if (bitmap.getHeight() > bitmap.getWidth()) {
                width = bitmap.getHeight();
                height = bitmap.getHeight();
                left = bitmap.getHeight() / 2 - bitmap.getWidth() / 2;
            } else {
                width = bitmap.getWidth();
                height = bitmap.getWidth();
                top = bitmap.getWidth() / 2 - bitmap.getHeight() / 2;
            }

            bitmapWithReflection = Bitmap.createBitmap(width, height, bConfig);
            Canvas canvas = new Canvas(bitmapWithReflection);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, left, top, null);
            bitmap.recycle();
            // Detaches the canvas so it no longer references the new bitmap.
            canvas.setBitmap(null);
            return bitmapWithReflection;
        } else {
            return bitmap;
        }
    }

    /**
     * Returns null for a null bitmap. PNG is lossless and ignores the quality argument, so 0 loses
     * nothing.
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        byte[] result = null;
        if (bitmap != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
            result = outputStream.toByteArray();
        }
        return result;
    }

    /**
     * Lazily fetches the AppContext from AppContext.get() and keeps it for later calls.
     */
    public final AppContext getComponents() {
        if (this.components == null) {
            AppContext freshContext = AppContext.get();
            this.components = freshContext;
        }
        return this.components;
    }

    /**
     * Returns null when loadFrom is null or loading fails; failures also show a "Failed to load"
     * toast. With squere true, the image goes through cropToSquare; otherwise rectBitmap pads it.
     * Images wider than 300 px are then passed to scaleDown.
     */
    public final Bitmap loadBitmap(boolean squere, Uri loadFrom) {
        Bitmap bitmapToReturn = null;

        if (loadFrom != null) {
            // Only below API N_MR1, a change notification is sent for the Uri before reading it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                getContentResolver().notifyChange(loadFrom, null);
            }
            ContentResolver cR = getContentResolver();
            try {
                Bitmap loadedImage = MediaStore.Images.Media.getBitmap(cR, loadFrom);
                if (loadedImage != null) {
                    loadedImage.setHasAlpha(true);
                    loadedImage = squere ? getComponents().getStudyHelper().cropToSquare(loadedImage) : rectBitmap(loadedImage);
                    if (loadedImage != null) {
                        if (loadedImage.getWidth() > 300) {
                            loadedImage = getComponents().getStudyHelper().scaleDown(loadedImage);
                        }

                        bitmapToReturn = loadedImage;
                    }
                }
            } catch (Exception e) {
                Toast.makeText(APainter.this, "Failed to load", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (OutOfMemoryError o) {
                Toast.makeText(APainter.this, "Failed to load", Toast.LENGTH_SHORT).show();
                o.printStackTrace();
            }
        }

        return (bitmapToReturn);
    }

    /**
     * Handles the camera result (request 2000). The background photo is replaced and the drawing
     * is wiped, so strokes made on the old picture are discarded.
     */
    private void applyCameraPhoto(Intent cameraImageIntent) {
        Uri mCropImageUri = cameraImageIntent.getData();
        Bitmap loadedBitmap = loadBitmap(true, mCropImageUri);
        // A recycled bitmap is treated as no image, which leaves the background transparent.
        this.background = loadedBitmap != null && loadedBitmap.isRecycled() ? null : loadedBitmap;

        if (this.background != null) {
            imageBytes = bitmapToPng(this.background);
            this.painterBackground.setBackgroundDrawable(new BitmapDrawable(APainter.this.getResources(), background));
        } else {
            imageBytes = null;
            this.painterBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        PainterView painterView = this.paintView;
        if (painterView.canvas != null) {
            // CLEAR mode resets every pixel to transparent, so the new background shows through.
            painterView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        painterView.imageBytes = null;
        painterView.invalidate();
        // Dropping the saved drawing stops a later recreation from restoring strokes made before
        // this photo.
        savedPaintBytes = null;
    }

    /**
     * Same flow as applyCameraPhoto for the gallery result (request 2001), plus EXIF orientation
     * correction. correctOrientation may recycle its input, so only the bitmap it returns is used.
     */
    private void applyGalleryPhoto(Intent galleyImageIntent) {
        Uri mCropImageUri = galleyImageIntent.getData();
        Bitmap rotatedBitmap = loadBitmap(true, mCropImageUri);
        rotatedBitmap = correctOrientation(mCropImageUri, rotatedBitmap);
        this.background = rotatedBitmap != null && rotatedBitmap.isRecycled() ? null : rotatedBitmap;

        if (this.background != null) {
            imageBytes = bitmapToPng(this.background);
            this.painterBackground.setBackgroundDrawable(new BitmapDrawable(APainter.this.getResources(), background));
        } else {
            imageBytes = null;
            this.painterBackground.setBackgroundColor(Color.TRANSPARENT);
        }

        PainterView painterView = this.paintView;
        if (painterView.canvas != null) {
            painterView.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        painterView.imageBytes = null;
        painterView.invalidate();
        savedPaintBytes = null;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent cameraImageIntent) {
        // Only successful results with code 2000 or 2001 and non-null data are handled; anything
        // else is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2000
                    || requestCode == 2001) {
                if (cameraImageIntent != null) {
                    cameraImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    if (requestCode == 2000) {
                        applyCameraPhoto(cameraImageIntent);
                    } else if (requestCode == 2001) {
                        applyGalleryPhoto(cameraImageIntent);
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // A grant counts only when exactly one result comes back and it is granted. Code 2000 then
        // launches CameraActivity for result 2000. Codes 2001 and 2002 rerun
        // checkStoragePermission with action 1 or 0 respectively. super is always called
        // afterwards.
        switch (requestCode) {
            case 2000: {
                if (grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                    Intent startActivity = new Intent(APainter.this, CameraActivity.class);
                    startActivity.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(startActivity, 2000);
                }
                break;
            }
            case 2001: {
                if (grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                    // The button is never added to a layout; it only carries the listener handed
                    // to checkStoragePermission.
                    Button allowButton = new Button(this);
                    allowButton.setOnClickListener(new ActionClickListener(this, 1));
                    getComponents().getAppUtils().checkStoragePermission(
                            APainter.this,
                            2001,
                            allowButton);
                }
                break;
            }
            case 2002: {
                if (grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED) {
                    Button allowButton = new Button(this);
                    allowButton.setOnClickListener(new ActionClickListener(this, 0));
                    getComponents().getAppUtils().checkStoragePermission(
                            APainter.this,
                            2002,
                            allowButton);
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    /**
     * Finds the file path behind fileUri and rotates or mirrors the bitmap according to its EXIF
     * orientation. The path starts as getPath(). If the first column of a query on the Uri holds,
     * say, "image:42", the text after the last ':' ("42") is looked up as a MediaStore _ID, and
     * its DATA column replaces the path. Any query failure keeps the earlier path.
     */
    public final Bitmap correctOrientation(Uri fileUri, Bitmap bitmap) {
        String path = null;
        if (fileUri != null) {
            path = fileUri.getPath();
            try {
                Cursor imageCursor = getContentResolver().query(fileUri, null, null, null, null);
                if (imageCursor != null) {
                    imageCursor.moveToFirst();
                    final String imageId = imageCursor.getString(0);
                    if (imageId != null) {
                        String id = imageId.substring(imageId.lastIndexOf(":") + 1);
                        imageCursor.close();
                        imageCursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                                MediaStore.Images.Media._ID + " = ? ", new String[] {id}, null);
                        if (imageCursor != null) {
                            imageCursor.moveToFirst();
                            int indx = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            path = imageCursor.getString(indx);
                            imageCursor.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (path != null
                && bitmap != null) {
            try {
                ExifInterface ei = null;
                ei = new ExifInterface(path);

                String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing tag counts as normal. A non-numeric tag throws NumberFormatException,
                // which the outer catch handles, and the original bitmap is returned.
                int orientation = orientString != null ? Integer.parseInt(orientString.trim()) : ExifInterface.ORIENTATION_NORMAL;
                
                int rotationAngle = 0;
                float mirror = 1;

                // Maps each orientation to a rotation and an optional horizontal mirror. Example:
                // ROTATE_90 gives 90 degrees with no mirror, and TRANSVERSE gives -90 degrees
                // mirrored. Normal, undefined and unknown values return the input unchanged.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        mirror = -1;
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        rotationAngle = 180;
                        mirror = -1;
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        rotationAngle = 90;
                        mirror = -1;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        rotationAngle = -90;
                        mirror = -1;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle = -90;
                        break;
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    case ExifInterface.ORIENTATION_NORMAL:
                    default:
                        return (bitmap);
                }

                Bitmap bit = null;
                Matrix matrix = new Matrix();
                matrix.setRotate(rotationAngle);
                // postScale mirrors after the rotation, so the mirror acts on the already-rotated
                // image.
                matrix.postScale(mirror, 1);
                try {
                    bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap can return its input instance, so the input is recycled only
                    // when a different bitmap came back.
                    if (bit != null
                            && bit != bitmap) {
                        bitmap.recycle();
                    }
                    return (bit);
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (bitmap);
    }

    /**
     * The current background photo, or null when there is none; onCreate and both photo handlers
     * set it.
     */
    public Bitmap background;
}
