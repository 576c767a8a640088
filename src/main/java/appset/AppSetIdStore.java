/*
 * Keeps a context and opens the private SharedPreferences file app_set_id_storage. getPreferences
 * is static and uses the context passed to it, not the stored one.
 */
package appset;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the app set ID and its last use are kept for a context.
 */
public final class AppSetIdStore {
    public final Context context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }
}
