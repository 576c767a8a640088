/*
 * Receives media scanner callbacks: once the connection is up it asks the scanner to scan a path,
 * and when a scan completes it disconnects. The kind field decides where the
 * MediaScannerConnection is found. For kind 0 it sits directly in target and path is a File. For
 * kind 1 it is field c of a y_2 target, and for any other kind it is the target field of a
 * TaggedHolder, with path holding a String in both cases. Both callbacks cast target and path
 * according to kind, so a mismatched pair fails with a ClassCastException.
 */
package app.export;

import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.appcompat.widget.y_2;

import java.io.File;

import app.requests.TaggedHolder;

public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    public final int kind;     // 0 - target is the connection and path a File, 1 - target is a y_2, else a TaggedHolder

    /**
     * Public and mutable so it can be assigned after construction; for kinds other than 0 it is a
     * holder whose connection field onScanCompleted later clears.
     */
    public Object target;

    /**
     * Declared as Object because kind 0 expects a File here while the other kinds expect a String.
     */
    public Object path;

    @Override   // android.media.MediaScannerConnection$MediaScannerConnectionClient
    public final void onMediaScannerConnected() {
        switch(kind) {
            case 0:
                MediaScannerConnection scanner = (MediaScannerConnection) target;
                File file2 = (File) path;
                if (file2 != null) {
                    // Any Throwable, including an IOException from getCanonicalPath, is printed
                    // and swallowed, so the scans after the failing call are skipped without the
                    // callback throwing.
                    try {
                        // The same file is submitted under four spellings (absolute, toString, as
                        // given, canonical), which can differ for a relative or linked path.
                        String file0 = file2.getAbsolutePath();
                        scanner.scanFile(file0, null);
                        scanner.scanFile(file2.toString(), null);
                        scanner.scanFile(file2.getPath(), null);
                        scanner.scanFile(file2.getCanonicalPath(), null);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                break;
            case 1:
                y_2 scan = (y_2) target;
                MediaScannerConnection scanner2 = (MediaScannerConnection) scan.c;
                // The null check covers a connection that onScanCompleted has already cleared.
                if (scanner2 != null) {
                    String path2 = (String) this.path;
                    scanner2.scanFile(path2, null);
                }
                break;
            default:
                TaggedHolder holder = (TaggedHolder) target;
                MediaScannerConnection scanner3 = (MediaScannerConnection) holder.target;
                if (scanner3 != null) {
                    String path3 = (String) this.path;
                    scanner3.scanFile(path3, null);
                }
                break;
        }
    }

    @Override   // android.media.MediaScannerConnection$MediaScannerConnectionClient
    public final void onScanCompleted(String scannedPath, Uri uri) {
        switch(kind) {
            case 0:
                ((MediaScannerConnection) target).disconnect();
                break;
            case 1:
                y_2 scan = (y_2) target;
                MediaScannerConnection scanner = (MediaScannerConnection) scan.c;
                if (scanner != null) {
                    scanner.disconnect();
                }
                // Clearing the reference after disconnecting makes a later connect callback see
                // null and skip scanning.
                scan.c = null;
                break;
            default:
                TaggedHolder holder = (TaggedHolder) target;
                MediaScannerConnection scanner3 = (MediaScannerConnection) holder.target;
                if (scanner3 != null) {
                    scanner3.disconnect();
                }
                holder.target = null;
                break;
        }
    }

    /**
     * Suits kinds 1 and up, where path is a String; kind 0 needs a File in path.
     */
    public MediaScanClient(int kind, String path, Object target) {
        this.kind = kind;
        this.target = target;
        this.path = path;
    }

    /**
     * Leaves target and path null for the caller to assign through the public fields before the
     * connection calls back.
     */
    public MediaScanClient() {
        kind = 0;
    }
}
