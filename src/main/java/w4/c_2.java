/*
 * The contract of an API client: i receives a y4.g accessor and a Set of scopes. x4.w_2 keeps one
 * such client in its field i.
 */
package w4;

import java.util.Set;

/**
 * The app's client of a Play services API, moved into this package by the shrinker: j whether it
 * needs sign-in, i connects it with an account accessor and scopes, a its scopes without sign-in,
 * b and disconnect end the connection.
 */
public interface c_2 {
    boolean j();

    void i(y4.g accessor, Set scopes);

    Set a();

    void b(String reason);

    void disconnect();
}
