/*
 * a forwards both the pull distance and the touch displacement to EdgeEffect.onPull.
 */
package y0;

import android.widget.EdgeEffect;

/**
 * The app's edge effect helper below API 31, moved into this package by the shrinker: a pulls.
 */
public final class e_2 {
    public static void a(EdgeEffect effect, float deltaDistance, float displacement) {
        effect.onPull(deltaDistance, displacement);
    }
}
