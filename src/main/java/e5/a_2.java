/*
 * o opens the uri through the content resolver, copies every byte into memory in 8 KB chunks and
 * wraps the result in a ByteBuffer at position 0; try-with-resources closes the stream. It returns
 * null when the resolver gives no stream or when anything throws an Exception.
 */
package e5;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The app's font file reader, moved into this package by the shrinker: o reads a file into a buffer (null: unreadable).
 */
public final class a_2 {
    public static ByteBuffer o(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // read blocks until at least one byte is available, so only the end of the stream (-1)
            // ends the loop; the whole content must fit in the heap.
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
            }
            return ByteBuffer.wrap(out.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }
}
