/*
 * Uses the EdgeEffect methods added in API 31: b reads the current stretch distance, and c pulls
 * and returns the part of the delta that was consumed.
 */
package y0;

import android.widget.EdgeEffect;

/**
 * The app's edge effect helper from API 31, moved into this package by the shrinker: b the distance, c pulls.
 */
public final class f_2 {
    public static float b(EdgeEffect effect) {
        return effect.getDistance();
    }

    public static float c(EdgeEffect effect, float deltaDistance, float displacement) {
        return effect.onPullDistance(deltaDistance, displacement);
    }
}
