/*
 * A single-method callback: a receives the whole response object.
 */
package s2;

/**
 * The app's callback of a server request, moved into this package by the shrinker: a receives the response.
 */
public interface t_2 {
    void a(y_2 response);
}
