/*
 * Single-method contract returning a Point whose x and y give the size limit.
 */
package handlers;

import android.graphics.Point;

/**
 * Gives the largest size, in pixels, an image may be loaded at.
 */
public interface ExtendedHandler {
    Point getMaxSize();
}
