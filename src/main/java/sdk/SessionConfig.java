/*
 * Two string getters; each implementation decides the action and the path used for renewal.
 */
package sdk;

/**
 * Where a login token is renewed: the action that extends it and the path that gives a new one.
 */
public interface SessionConfig {
    String getExtendTokenAction();

    String getAccessTokenPath();
}
