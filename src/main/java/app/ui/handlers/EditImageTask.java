/*
 * Timer task that, while the AWordEdit screen's activeFlag[0] is set, clears APainter's static
 * paint and image bytes and starts APainter for a result. The uri goes in the "date" extra, and
 * read-uri permission is granted. Kind 0 launches even with a null uri. Any other kind needs a
 * non-null uri, and after launching it also drops the "Image" extra from the edit screen's own
 * intent.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;

import com.torrefen.APainter;
import com.torrefen.AWordEdit;

import java.util.TimerTask;

// Opens APainter for the given image uri
public final class EditImageTask extends TimerTask {
    public final int kind;
    public final AWordEdit edit;
    public final Uri uri;


    public EditImageTask(AWordEdit edit, Uri uri, int kind) {
        this.kind = kind;
        this.edit = edit;
        this.uri = uri;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                if (edit.activeFlag[0]) {
                    // Both static buffers are cleared before the launch, so APainter does not
                    // start with bytes held in its static fields from an earlier launch.
                    APainter.savedPaintBytes = null;
                    APainter.imageBytes = null;
                    Intent painterIntent = new Intent(edit, APainter.class);
                    painterIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    edit.getAppHelper().getAppUtils();
                    painterIntent.putExtra("date", uri);
                    edit.startActivityForResult(painterIntent, 0);
                }
                break;
            default:
                if (edit.activeFlag[0]) {
                    if (uri != null) {
                        APainter.savedPaintBytes = null;
                        APainter.imageBytes = null;
                        Intent painterIntent2 = new Intent(edit, APainter.class);
                        painterIntent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        edit.getAppHelper().getAppUtils();
                        painterIntent2.putExtra("date", uri);
                        edit.startActivityForResult(painterIntent2, 0);
                        Intent currentIntent = edit.getIntent();
                        if (currentIntent != null) {
                            // With "Image" removed, later reads of this intent no longer return
                            // the shared image uri.
                            currentIntent.removeExtra("Image");
                            currentIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }
                }
                break;
        }
    }

}
