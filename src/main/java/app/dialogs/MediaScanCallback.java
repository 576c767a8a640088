/*
 * Logs the path of each file the media scanner finishes with, under the tag "MediaScan", and does
 * nothing else.
 */
package app.dialogs;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Told when the media scanner has taken in a saved file.
 */
public final class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("MediaScan", "Scanned " + path);
    }
}
