/*
 * c receives its argument and returns the built component as an untyped Object.
 */
package r7;

import app.tasks.e0_2;

/**
 * The app's component factory, moved into this package by the shrinker: c makes the component from the container.
 */
public interface e_2 {
    Object c(e0_2 container);
}
