/*
 * Derives a component's file path from the app's files directory and its kind number.
 */
package app.storage;

import android.content.Context;

import java.io.File;

/**
 * Names the file a stored component is kept in, in the app's files directory.
 */
public final class ComponentRegistrar {
    public final Context context;
    public final int kind;

    public ComponentRegistrar(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    public File file() {
        // Kind 3 gives the files directory's datastore/component_3. The folder is not created
        // here.
        return new File(context.getFilesDir(), "datastore/component_" + kind);
    }
}
