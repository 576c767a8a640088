/*
 * Asks the media scanner about files and, optionally, directory contents, and deletes files by
 * path.
 */
package app.files;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Makes files the app writes visible to other apps (media scan).
 */
public final class FileUtils {
	/** Scans file, or with its contents when recursive and it is a directory. */
	public static void scanFile(Context context, File file, boolean recursive) {
		// The path itself is scanned first; listFiles returns null for a plain file, so the
		// recursion stops there.
		MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
		File[] children = recursive ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				scanFile(context, child, true);
			}
		}
	}

	/** Deletes the files at the given paths. */
	public void deleteFiles(java.util.List files) {
		for (Object path : files) {
			// Each entry becomes a path through String.valueOf.
			new File(String.valueOf(path)).delete();
		}
	}
}
