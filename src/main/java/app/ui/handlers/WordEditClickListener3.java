/*
 * Dispatches the word-edit screen's buttons by mode: opening the painter, requesting storage
 * access before an image search, starting that search, sharing the word, or clicking the close
 * layout.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.torrefen.APainter;
import com.torrefen.AWordEdit;

import java.util.HashSet;

public final class WordEditClickListener3 implements View.OnClickListener {
    public final AWordEdit activity;
    public final int mode;

    public WordEditClickListener3(AWordEdit activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        AWordEdit activity = this.activity;
        switch (mode) {
            case 0:
                // isSearching keeps repeated taps from opening the painter more than once;
                // APainter's static byte fields are cleared first so nothing carries over from an
                // earlier session, and the result returns with request code 0.
                if (!activity.isSearching) {
                    APainter.savedPaintBytes = null;
                    APainter.imageBytes = null;
                    activity.isSearching = true;
                    Intent intent = new Intent(activity, APainter.class);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivityForResult(intent, 0);
                }
                break;
            case 1:
                HashSet hset = AWordEdit.latinScripts;
                // The button carries the mode 2 action, image search, into the permission check
                // along with request code 2022.
                Button button = new Button(activity);
                button.setOnClickListener(new WordEditClickListener3(activity, 2));
                activity.getAppHelper().getAppUtils().checkStoragePermission(activity, 2022, button);
                break;
            case 2:
                hset = AWordEdit.latinScripts;
                activity.startImageSearch();
                break;
            case 3:
                hset = AWordEdit.latinScripts;
                activity.shareWord();
                break;
            default:
                // Reuses whatever listener closeLayout has by simulating a tap on it.
                activity.closeLayout.performClick();
        }
    }
}
