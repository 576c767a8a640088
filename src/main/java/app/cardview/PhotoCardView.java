/*
 * Builds an editable photo card whose layout depends on what it is given. With no image bytes at
 * all it shows a placeholder icon. With bytes it shows a background layout with a remove button,
 * and with hasUpload it also shows an upload button. The constructor only builds the views and
 * then posts a mode-0 ChartUpdateTask, which calls applyBitmaps later. applyBitmaps decodes both
 * images, scales them to the measured width of the background layout and shows the alternate image
 * as a rounded background and the main image as a view on top. While the layout has no width yet,
 * applyBitmaps puts off its work up to five times.
 */
package app.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.media.i_2;

import com.torrefen.R;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class PhotoCardView extends CardViewBase {
    /**
     * The number of times applyBitmaps has put off its work because the background layout had no
     * width yet.
     */
    public int loadAttempts;
    /**
     * Set only for a card with no image bytes; in that case backgroundLayout stays null, so
     * exactly one of the two is used.
     */
    public LinearLayout placeholderLayout;

    public PhotoCardView(Activity activity, AppContext appComponent, byte[] imgBytes, byte[] animImgBytes, boolean hasUpload, View.OnClickListener listener, View.OnClickListener removeCallback) {
        super(activity);
        // The card counts as empty only when both arrays are null; one array alone is enough to
        // show an image.
        boolean imgBytesEmpty = imgBytes == null && animImgBytes == null;

        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundResource(R.drawable.s_white);
        contentLayout.setGravity(Gravity.CENTER);
        // A tap anywhere on the content goes to listener, with a null view.
        contentLayout.setOnClickListener(new ForwardClickListener(listener, 0));

        LinearLayout shadowLayout = new LinearLayout(activity);
        shadowLayout.setOrientation(LinearLayout.VERTICAL);
        shadowLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_gray_2));

        // The remove button exists only for a card with images, and its tap goes to
        // removeCallback.
        LinearLayout removeLayout = null;
        if(!imgBytesEmpty) {
            removeLayout = new LinearLayout(activity);
            removeLayout.setOrientation(LinearLayout.VERTICAL);
            removeLayout.setBackgroundResource(R.drawable.s_stroke_blue_in_white);
            removeLayout.setOnClickListener(new ForwardClickListener(removeCallback, 1));
            removeLayout.setAlpha(0.8f);
        }

        LinearLayout removeUpLayout = null;
        if(!imgBytesEmpty) {
            removeUpLayout = new LinearLayout(activity);
            removeUpLayout.setOrientation(LinearLayout.VERTICAL);
            removeUpLayout.setBackgroundResource(R.drawable.ic_menu_delete_3);
        }

        // The upload button is built only when hasUpload is true; no click listener is set on it
        // here.
        LinearLayout uploadLayout = null;
        if(hasUpload) {
            uploadLayout = new LinearLayout(activity);
            uploadLayout.setOrientation(LinearLayout.VERTICAL);
            uploadLayout.setBackgroundResource(R.drawable.s_white_5);
            uploadLayout.setAlpha(0.8f);
        }

        LinearLayout uploadUpLayout = null;
        if(hasUpload) {
            uploadUpLayout = new LinearLayout(activity);
            uploadUpLayout.setOrientation(LinearLayout.VERTICAL);
            uploadUpLayout.setBackgroundResource(R.drawable.cloud_upload);
        }

        if(!imgBytesEmpty) {
            backgroundLayout = new LinearLayout(activity);
            backgroundLayout.setOrientation(LinearLayout.VERTICAL);
            backgroundLayout.setBackgroundResource(R.drawable.s_white);
        } else {
            placeholderLayout = new LinearLayout(activity);
            placeholderLayout.setOrientation(LinearLayout.VERTICAL);
            // When icons are tinted, the placeholder drawable gets a black colour filter;
            // setBackground needs API 16, and older devices use the deprecated setter.
            if(Dimens.tintIcons) {
                Drawable drawable = appComponent.getAppUtils().getDrawableWithColorFilter(R.drawable.paint_palette_and_brush, android.R.color.black, activity);
                if (Build.VERSION.SDK_INT >= 16)
                    placeholderLayout.setBackground( drawable );
                else
                    placeholderLayout.setBackgroundDrawable( drawable );
            } else
                placeholderLayout.setBackgroundResource(R.drawable.paint_palette_and_brush);
        }

        // The shadow is added before the content so it is drawn underneath; the buttons added
        // later are drawn over both.
        addView(shadowLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The placeholder has a fixed size of iconSize plus cornerRadius and is centred by the
        // content's gravity; the background layout fills the content.
        if(placeholderLayout != null)
            contentLayout.addView(placeholderLayout, Dimens.iconSize + Dimens.cornerRadius, Dimens.iconSize + Dimens.cornerRadius);
        else if(backgroundLayout != null)
            contentLayout.addView(backgroundLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        if(removeLayout != null) {
            removeLayout.addView(removeUpLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(removeLayout, Dimens.buttonSize, Dimens.buttonSize);
        }
        if(uploadLayout != null) {
            uploadLayout.addView(uploadUpLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(uploadLayout, Dimens.buttonSize, Dimens.buttonSize);
        }

        // Both buttons sit at the top end corner. The upload button's top margin is one button
        // plus large spacing, so it sits under the remove button.
        if(uploadLayout != null) {
            LayoutParams layoutParams = (LayoutParams)uploadLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            appComponent.getAppUtils().setMargins(layoutParams, 0, Dimens.buttonSize + Dimens.spaceLarge, 0, 0);
            uploadLayout.setLayoutParams(layoutParams);
        }
        if(removeLayout != null) {
            LayoutParams layoutParams = (LayoutParams)removeLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            removeLayout.setLayoutParams(layoutParams);
        }

        int y = 2 * Dimens.shadowOffset;
        LayoutParams layoutParams = ((LayoutParams)contentLayout.getLayoutParams());
        appComponent.getAppUtils().setMargins(layoutParams, y, y, y, y);
        contentLayout.setLayoutParams(layoutParams);

        layoutParams = ((LayoutParams)shadowLayout.getLayoutParams());
        appComponent.getAppUtils().setMargins(layoutParams, Dimens.shadowOffset, Dimens.shadowOffset, 0, 0);
        shadowLayout.setLayoutParams(layoutParams);

        // Posting delays the decode until the view has been queued on the UI thread, which gives
        // the layout a chance to be measured first.
        if(backgroundLayout != null)
            backgroundLayout.post(new app.cardview.ChartUpdateTask(this, activity, appComponent, imgBytes, animImgBytes));
    }

    /**
     * Decodes and shows the card's images. It runs only if the background layout exists, at least
     * one array is non-null and no child has been added yet. That last check stops repeated calls
     * from stacking image views.
     */
    public final void applyBitmaps(Context context, AppContext appComponent, byte[] imgBytes, byte[] animImgBytes) {
        boolean imgBytesEmpty = imgBytes == null && animImgBytes == null;
        if(backgroundLayout != null && !imgBytesEmpty && backgroundLayout.getChildCount() <= 0) {
            Bitmap bitmap = appComponent.getStudyHelper().decodeBitmap(imgBytes);
            Bitmap animBitmap = appComponent.getStudyHelper().decodeBitmap(animImgBytes);

            boolean dataCorrectImg = false;
            boolean dataCorrectAnimImg = false;

            if(bitmap != null || animBitmap != null) {
                // A decoded bitmap counts as usable only if it is non-null and has a width and
                // height above 0.
                dataCorrectImg = bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
                dataCorrectAnimImg = animBitmap != null && animBitmap.getWidth() > 0 && animBitmap.getHeight() > 0;

                if(dataCorrectImg || dataCorrectAnimImg) {
                    if(backgroundLayout.getWidth() < 1) {
                        // Layout not measured yet: retry a few times later
                        if(loadAttempts++ < 5) {
                            // The counter is compared before it is increased, so calls with counts
                            // 0 to 4 post a delayed i_2 with the same arguments. On the sixth call
                            // the method goes on without scaling.
                            new Handler().postDelayed(new i_2(2, this, (Activity) context, appComponent, imgBytes, animImgBytes), 150);
                            return;
                        }
                    } else {
                        // A factor stays -1 for a bitmap that is not usable; otherwise it is the
                        // layout width over the bitmap width, e.g. 600 px over 1200 px gives 0.5.
                        float coefImg = -1;
                        float coefAnimImg = -1;
                        if(dataCorrectImg)
                            coefImg = backgroundLayout.getWidth() / (float)bitmap.getWidth();
                        if(dataCorrectAnimImg)
                            coefAnimImg = backgroundLayout.getWidth() / (float) animBitmap.getWidth();
                        bitmap = appComponent.getStudyHelper().scaleBitmap(bitmap, coefImg);
                        animBitmap = appComponent.getStudyHelper().scaleBitmap(animBitmap, coefAnimImg);
                    }
                }

                // Frees earlier bitmaps before the new ones are attached. Both the scaled and the
                // unscaled paths reach this point.
                clearBackground();
                clearImage();

                // The alternate image becomes the rounded background; without it the background
                // goes back to plain white.
                if(animBitmap != null && !animBitmap.isRecycled()) {
                    if (!animBitmap.isRecycled()) {
                        animBitmap = appComponent.getStudyHelper().roundBitmap(animBitmap, Dimens.cornerRadius);
                        if (Build.VERSION.SDK_INT >= 16)
                            backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), animBitmap));
                        else
                            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), animBitmap));
                    }
                } else
                    backgroundLayout.setBackgroundResource(R.drawable.s_white);

                // The main image goes in a new image view that fills the background layout, on top
                // of the alternate image.
                if(bitmap != null) {
                    imageView = new ImageView(context);
                    if (!bitmap.isRecycled()) {
                        bitmap = appComponent.getStudyHelper().roundBitmap(bitmap, Dimens.cornerRadius);
                        imageView.setImageBitmap(bitmap);
                    }
                    backgroundLayout.addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
            }
        }
    }

    /**
     * An empty card: the placeholder and the content click only, with no remove or upload button.
     */
    public PhotoCardView(Activity activity, AppContext appComponent, View.OnClickListener clickListener) {
        this(activity, appComponent, null, null, false, clickListener, null);
    }
}
