/*
 * Plain mutable holder; IndicatorAnimator.updateFraction writes startFraction and colorIndex.
 */
package app.loading;

public final class SegmentState {
    public float startFraction;
    public float endFraction;
    public int colorIndex;
}
