/*
 * Gives every server connection one place to pass through before use. Both overloads are static,
 * and the private constructor stops anyone making instances.
 */
package app.net;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;

/**
 * Every connection to the maker's servers passes here before its caller sets method, timeouts and body
 * (flag: true for the :9143 account/sync servers, false for the :8544 word/voice servers). The callers need
 * nothing more of it: the host names and the servers' certificate are resolved and trusted by the platform
 * (in this build: the JVM hosts file and trust store of the replacement server, see README).
 */
public final class ConnectionConfigurer {
    private ConnectionConfigurer() {
    }

    /**
     * Returns with the connection unchanged whichever server is named, so the connection gets all
     * its settings from the caller's later method, timeout and body calls.
     */
    public static void configure(Context context, HttpsURLConnection connection, boolean accountServer) {
    }

    /**
     * Same as the three-argument form, but with no server flag.
     */
    public static void configure(Context context, HttpsURLConnection connection) {
    }
}
