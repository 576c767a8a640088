/*
 * Builds a fixed card that shows one image. A gray shadow layer and a white content layer are
 * stacked in the relative layout, and the image goes in the background layout inside the content.
 * The bytes are decoded in the constructor, scaled to 70 dp wide, rounded and shown in a new image
 * view. Null bytes or a failed decode leave the card plain white.
 */
package app.cardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrefen.R;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.util.AppUtils;

public final class ImageCardView extends CardViewBase {
    public ImageCardView(Context context, AppContext appComponent, byte[] imgBytes) {
        super(context);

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

        // The shadow is added first so that the content layer, added second, is drawn over it.
        addView(shadowLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        contentLayout.addView(backgroundLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The content gets two shadow offsets on all four margins, while the shadow gets one
        // offset on its left and top only. The shadow's edge therefore shows past the content,
        // e.g. an offset of 4 px gives content margins of 8 px.
        int y = 2 * Dimens.shadowOffset;
        LayoutParams layoutParams = ((LayoutParams)contentLayout.getLayoutParams());
        appComponent.getAppUtils().setMargins(layoutParams, y, y, y, y);
        contentLayout.setLayoutParams(layoutParams);

        layoutParams = ((LayoutParams)shadowLayout.getLayoutParams());
        appComponent.getAppUtils().setMargins(layoutParams, Dimens.shadowOffset, Dimens.shadowOffset, 0, 0);
        shadowLayout.setLayoutParams(layoutParams);

        if(backgroundLayout != null && imgBytes != null) {
            // Clears any earlier children so the new image is the only view in the background
            // layout.
            backgroundLayout.removeAllViews();
            Bitmap bitmap = appComponent.getStudyHelper().decodeBitmap(imgBytes);
            if(bitmap != null) {
                if(bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    // The factor maps the bitmap's width to 70 dp, e.g. if dpToPx gives 140 px, a
                    // bitmap 280 px wide gets a factor of 0.5.
                    float coef = AppUtils.dpToPx(70, context) / (float) bitmap.getWidth();
                    bitmap = appComponent.getStudyHelper().scaleBitmap(bitmap, coef);
                }

                // Frees bitmaps held by the background and the image view before the new image is
                // attached.
                clearBackground();
                clearImage();

                backgroundLayout.setBackgroundResource(R.drawable.s_white);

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
