package selection;

import android.content.Intent;
import android.view.View;

import com.torrefen.APainter;
import com.torrefen.AWordEdit;

/**
 * Tap on one of the word's images in AWordEdit (mode 1): opens it in APainter for editing. The
 * painter reads the drawing and background from its static buffers and returns the image id
 * (C_TAG_1) with the result.
 */
public final class ListClickListener implements View.OnClickListener {
    public final AWordEdit activity;
    public final byte[] image;
    public final byte[] background;
    public final Long imageId;
    public final int mode;

    public ListClickListener(AWordEdit activity, byte[] image, byte[] background, Long imageId, int mode) {
        this.activity = activity;
        this.image = image;
        this.background = background;
        this.imageId = imageId;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (!this.activity.isSearching) {
            APainter.savedPaintBytes = this.image != null ? this.image.clone() : null;
            APainter.imageBytes = this.background != null ? this.background.clone() : null;
            this.activity.isSearching = true;
            Intent intent = new Intent(this.activity, APainter.class);
            intent.putExtra("C_TAG_1", this.imageId);
            this.activity.startActivityForResult(intent, 0);
        }
    }
}
