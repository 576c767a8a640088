/*
 * An interface with a single method; implementers put the action to run in a().
 */
package v3;

/**
 * The app's click action of the login screen, moved into this package by the shrinker; a runs it.
 */
public interface g {
    void a();
}
