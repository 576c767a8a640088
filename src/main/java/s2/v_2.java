/*
 * Holds everything one request needs, all fixed at construction. d() sends nothing and only sets
 * the callback's response field to null, so a caller reading it finds no response. toString joins
 * the method and path with a space.
 */
package s2;

import android.os.Bundle;

/**
 * The app's request to the login SDK's server, moved into this package by the shrinker: d sends it. That server is
 * not reachable here, so the callback gets no response.
 */
public class v_2 {
    public final Object token;
    public final String path;
    public final Bundle parameters;
    public final app.model.z method;
    public final v2.b_2 callback;

    public v_2(Object token, String path, Bundle parameters, app.model.z method, v2.b_2 callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public void d() {
        callback.response = null;
    }

    @Override
    public String toString() {
        return method + " " + path;
    }
}
