/*
 * Runnable for the account screen's photo area, with mode choosing the work. Mode 2 collapses the
 * picture column and the panel's start padding; any other mode starts a photo load when an address
 * is known.
 */
package auth;

import android.os.AsyncTask;
import android.view.View;

import com.torrefen.synch.AUserInfo;

import app.dictionary.MultiTask;

/**
 * The user photo on the account screen: 2 folds the photo place away until a picture arrives,
 * 3 loads the picture from the user's photo address.
 */
public final class Tag implements Runnable {
    public final AUserInfo info;
    public final int mode;

    public Tag(AUserInfo info, int mode) {
        this.info = info;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 2) {
            // MultiTask fades the picture in only while the place is transparent.
            info.imageLayout.setAlpha(0.0F);
            info.imageLayout.getLayoutParams().width = 0;
            View panel = info.infoLayout;
            // Only the start padding is zeroed; top and bottom keep their values and the end side
            // takes the right padding.
            panel.setPaddingRelative(0, panel.getPaddingTop(), panel.getPaddingRight(), panel.getPaddingBottom());
            info.imageLayout.requestLayout();
            return;
        }
        if (info.userInfo != null && info.userInfo.photo != null) {
            // The thread-pool executor lets this load run beside other AsyncTasks instead of
            // waiting in the default serial queue.
            new MultiTask(info, info.imageLayout).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info.userInfo.photo);
        }
    }
}
