/*
 * Builds a fixed card for a CardImageSource, scaling its images to a width given by the caller. It
 * follows the same layering as the photo card: a shadow layer, a content layer and a background
 * layout. The image and thumb bytes are decoded right in the constructor. The thumb becomes a
 * rounded background and the image a rounded view on top of it. A null source, a null context or
 * two null arrays leave the card plain white.
 */
package app.cardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrefen.R;

import app.dialogs.AppContext;
import app.model.CardImageSource;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class ScaledCardView extends CardViewBase {

    public ScaledCardView(Context context, AppContext appComponent, CardImageSource cardDto, float imageWidth) {
        super(context);

        // Both arrays are null when cardDto is null, which skips the whole image block below.
        byte[] imgBytes = cardDto != null ? cardDto.getImage(appComponent) : null;
        byte[] animImgBytes = cardDto != null ? cardDto.getThumb(appComponent) : null;

        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundResource(R.drawable.s_white);
        contentLayout.setGravity(Gravity.CENTER);

        LinearLayout shadowLayout = new LinearLayout(context);
        shadowLayout.setOrientation(LinearLayout.VERTICAL);
        shadowLayout.setBackgroundResource(AppUtils.toNightDrawable(R.drawable.s_gray_2));

        backgroundLayout = new LinearLayout(context);
        backgroundLayout.setOrientation(LinearLayout.VERTICAL);
        backgroundLayout.setBackgroundResource(R.drawable.s_white);

        // The shadow is added before the content so that the content draws over it. The content
        // then gets two offsets on every margin and the shadow one offset on its left and top
        // only, so the shadow's edge shows past the content.
        addView(shadowLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        contentLayout.addView(backgroundLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        int y = 2 * Dimens.shadowOffset;
        LayoutParams layoutParams = ((LayoutParams)contentLayout.getLayoutParams());
        appComponent.getAppUtils().setMargins(layoutParams, y, y, y, y);
        contentLayout.setLayoutParams(layoutParams);

        layoutParams = ((LayoutParams)shadowLayout.getLayoutParams());
        appComponent.getAppUtils().setMargins(layoutParams, Dimens.shadowOffset, Dimens.shadowOffset, 0, 0);
        shadowLayout.setLayoutParams(layoutParams);

        // Any old children are removed first so the image view added below is the only one.
        if(backgroundLayout != null && context != null && (imgBytes != null || animImgBytes != null)) {
            backgroundLayout.removeAllViews();
            Bitmap bitmap = appComponent.getStudyHelper().decodeBitmap(imgBytes);
            Bitmap animBitmap = appComponent.getStudyHelper().decodeBitmap(animImgBytes);

            boolean dataCorrectImg = false;
            boolean dataCorrectAnimImg = false;

            if(bitmap != null || animBitmap != null) {
                // A decoded bitmap counts as usable only if it is non-null and has a width and
                // height above 0; a bitmap that is not usable keeps the factor -1.
                dataCorrectImg = bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
                dataCorrectAnimImg = animBitmap != null && animBitmap.getWidth() > 0 && animBitmap.getHeight() > 0;

                if(dataCorrectImg || dataCorrectAnimImg) {
                    float coefImg = -1;
                    float coefAnimImg = -1;
                    if(dataCorrectImg)
                        coefImg = imageWidth / (float) bitmap.getWidth();
                    if(dataCorrectAnimImg)
                        coefAnimImg = imageWidth / (float)animBitmap.getWidth();
                    bitmap = appComponent.getStudyHelper().scaleBitmap(bitmap, coefImg);
                    animBitmap = appComponent.getStudyHelper().scaleBitmap(animBitmap, coefAnimImg);
                }

                // Frees bitmaps held by the background and the image view before the new ones are
                // attached.
                clearBackground();
                clearImage();

                // A thumb that was decoded and not recycled becomes the rounded background;
                // otherwise the background goes back to white.
                if(animBitmap != null && !animBitmap.isRecycled()) {
                    if (!animBitmap.isRecycled()) {
                        animBitmap = appComponent.getStudyHelper().roundBitmap(animBitmap, Dimens.cornerRadius);
                        if (Build.VERSION.SDK_INT >= 16)
                            backgroundLayout.setBackground(new BitmapDrawable( context.getResources(), animBitmap));
                        else
                            backgroundLayout.setBackgroundDrawable(new BitmapDrawable( context.getResources(), animBitmap));
                    }
                } else
                    backgroundLayout.setBackgroundResource(R.drawable.s_white);

                // The main image is drawn over the thumb in a new image view that fills the
                // background layout.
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
}
