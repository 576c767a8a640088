/*
 * One callback taking a request code, a result code and an intent, the parameters of an activity
 * result.
 */
package callback;

import android.content.Intent;

/** Takes the activity results a sign-in helper started (the helper keeps it in its field c). */
public interface ActivityResultHandler {
    void handleResult(int requestCode, int resultCode, Intent data);
}
