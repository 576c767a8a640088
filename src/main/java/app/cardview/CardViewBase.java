/*
 * Shared base for the card views: it holds an optional image view and a background layout, and
 * frees the bitmaps they show before a subclass attaches new ones.
 */
package app.cardview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torrefen.R;

public abstract class CardViewBase extends RelativeLayout {
    public ImageView imageView;

    public LinearLayout backgroundLayout;

    public CardViewBase(Context context) {
        super(context);
    }
    /**
     * Only a BitmapDrawable background has its bitmap recycled and is reset to the white drawable;
     * any other background is left as it is.
     */
    public final void clearBackground() {
        if(backgroundLayout != null && backgroundLayout.getBackground() != null) {
            if(backgroundLayout.getBackground() instanceof BitmapDrawable) {
                BitmapDrawable bd = ((BitmapDrawable) backgroundLayout.getBackground());
                if (bd != null && bd.getBitmap() != null)
                    bd.getBitmap().recycle();
                backgroundLayout.setBackgroundResource(R.drawable.s_white);
            }
        }
    }
    /**
     * Recycles the shown bitmap, removes the view from the background layout and clears the field,
     * so a second call returns at once.
     */
    public final void clearImage() {
        if(imageView == null)
            return;
        BitmapDrawable bd = (BitmapDrawable)imageView.getDrawable();
        if(bd != null && bd.getBitmap() != null)
            bd.getBitmap().recycle();
        if(backgroundLayout != null)
            backgroundLayout.removeView(imageView);
        imageView = null;
    }
}
