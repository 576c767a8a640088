/*
 * Runnable that captures a photo card together with its activity, its app context and two image
 * byte arrays, and hands all of them to the card's applyBitmaps when run.
 */
package androidx.media;

import android.app.Activity;

import app.cardview.PhotoCardView;
import app.dialogs.AppContext;

/**
 * The app's delayed step, moved into this package by the shrinker. Mode 2: puts the images on a photo card again,
 * once its layout has a size.
 */
public final class i_2 implements Runnable {
    public final int mode;
    public final PhotoCardView card;
    public final Activity activity;
    public final AppContext appContext;
    public final byte[] image;
    public final byte[] animatedImage;

    public i_2(int mode, PhotoCardView card, Activity activity, AppContext appContext, byte[] image, byte[] animatedImage) {
        this.mode = mode;
        this.card = card;
        this.activity = activity;
        this.appContext = appContext;
        this.image = image;
        this.animatedImage = animatedImage;
    }

    @Override
    public final void run() {
        // The arrays are held by reference from the constructor, so the bytes applied are whatever
        // the arrays contain when run finally executes.
        card.applyBitmaps(activity, appContext, image, animatedImage);
    }
}
