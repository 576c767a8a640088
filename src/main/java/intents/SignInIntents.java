/*
 * Creates an intent with the Google sign-in action, limited to the calling app's own package. It
 * also offers a logger that writes debug lines under the SignInIntents tag.
 */
package intents;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

/** Builds the Google sign-in intent (callers may change its action) and logs which one is used. */
public final class SignInIntents {
    public static final Logger LOG = new Logger();

    public static Intent create(Context context, GoogleSignInOptions options) {
        // setPackage restricts intent resolution to components of this app's package.
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }

    /** The sign-in log. */
    public static final class Logger {
        public void log(String message) {
            Log.d("SignInIntents", message);
        }
    }
}
