/*
 * Interface with one method per login outcome: result, cancel or error.
 */
package app.model;

/**
 * A login callback: success with its result, cancel, or error (g).
 */
public interface Callback {
    void onResult(CallResult result);

    void onCancel();

    void g(u3.j_2 error);
}
