/*
 * k_2 subtracts its own window y from b().y to find the top of its box.
 */
package z3;

import android.graphics.Point;

/**
 * Where a hint overlay points: b() gives the point in window coordinates.
 */
public interface a_2 {
    Point b();
}
