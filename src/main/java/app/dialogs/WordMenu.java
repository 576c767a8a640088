/*
 * Builds its content anew on each show call. It adds one ImageView for every image whose bytes
 * getImage returns, lays them in a row inside a horizontal scroll view, and then shows the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.model.CardImageSource;

import java.util.List;

/** Dialog that shows a word's images full size, side by side; a tap on an image closes it. */
public final class WordMenu extends Dialog {

    public WordMenu(Context context) {
        super(context);
    }

    public void show(Context context, List images) {
        LinearLayout row = new LinearLayout(context);
        for (Object item : images) {
            // Images with no bytes are skipped, so the row can end up empty.
            byte[] bytes = ((CardImageSource) item).getImage(context);
            if (bytes == null) {
                continue;
            }
            ImageView image = new ImageView(context);
            // decodeByteArray returns null for bytes it cannot decode, which leaves that view
            // blank.
            image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            // A tap on any of the images dismisses the whole dialog.
            image.setOnClickListener(v -> dismiss());
            row.addView(image);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.addView(row);
        setContentView(scroll);
        show();
    }
}
