/*
 * Pairs a content Uri with the Context it is written through; both are fixed at construction.
 */
package app.files;

import android.content.Context;
import android.net.Uri;

/**
 * A document made through the storage access framework (an export or backup file in a folder the
 * user picked): the content Uri the file is written through.
 */
public final class DocumentUri {
    public final Context context;
    public final Uri uri;

    public DocumentUri(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }
}
