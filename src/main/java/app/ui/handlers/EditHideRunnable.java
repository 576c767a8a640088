/*
 * Two-step delayed flag reset: code 0 posts a code-1 copy of itself, sharing the same screen and
 * flag array, to run 500 ms later, and code 1 sets index 0 to false. The Handler binds to the
 * calling thread, so code 0 needs a thread with a Looper.
 */
package app.ui.handlers;

import android.os.Handler;

import com.torrefen.AWordEdit;

/* AWordEdit */
public final class EditHideRunnable implements Runnable {
    public final boolean[] activeFlag;
    public final AWordEdit edit;
    public final int branch;
    
    public EditHideRunnable(AWordEdit activity, boolean[] isActive, int runnable) {
        branch = runnable;
        edit = activity;
        activeFlag = isActive;
    }
    
    @Override
    public void run() {
        switch (branch) {
            case 0:
                new Handler()
                        .postDelayed(
                                new EditHideRunnable(edit, activeFlag, 1), 500);
                break;
            default:
                // The test reads the screen's own activeFlag, while the write goes to the array
                // given to the constructor.
                if (edit.activeFlag[0]) {
                    activeFlag[0] = false;
                }
                break;
        }
    }
}
