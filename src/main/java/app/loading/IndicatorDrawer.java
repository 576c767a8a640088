/*
 * Builds a static table of seven shapes and pairs each one with its successor, so the shapes form
 * a closed cycle. Each instance holds a reusable Path and Matrix together with the spec it was
 * made with.
 */
package app.loading;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import app.morph.SegmentPair;
import app.morph.SegmentSpec;
import app.shapes.SpecFactory;

import com.google.android.material.loadingindicator.LoadingIndicatorSpec;

public final class IndicatorDrawer {
    /**
     * All seven shapes are fitted to the same square from -1 to 1, so they share one coordinate
     * space. Their array order fixes which shapes are paired.
     */
    public static final SegmentSpec[] SEGMENT_SPECS = {
        SpecFactory.fitToBounds(SpecFactory.firstShape, new RectF(-1f, -1f, 1f, 1f)),
        SpecFactory.fitToBounds(SpecFactory.secondShape, new RectF(-1f, -1f, 1f, 1f)),
        SpecFactory.fitToBounds(SpecFactory.thirdShape, new RectF(-1f, -1f, 1f, 1f)),
        SpecFactory.fitToBounds(SpecFactory.fourthShape, new RectF(-1f, -1f, 1f, 1f)),
        SpecFactory.fitToBounds(SpecFactory.fifthShape, new RectF(-1f, -1f, 1f, 1f)),
        SpecFactory.fitToBounds(SpecFactory.sixthShape, new RectF(-1f, -1f, 1f, 1f)),
        SpecFactory.fitToBounds(SpecFactory.seventhShape, new RectF(-1f, -1f, 1f, 1f)),
    };
    /**
     * Has the same length as SEGMENT_SPECS and is filled by the static block below.
     */
    public static final SegmentPair[] SEGMENT_PATHS = new SegmentPair[SEGMENT_SPECS.length];

    static {
        // Pairs every shape with the next one; the last is paired with the first.
        for (int i = 0; i < SEGMENT_SPECS.length; i++) {
            // With seven specs, index 6 pairs with index (6 + 1) % 7 = 0.
            SEGMENT_PATHS[i] = new SegmentPair(SEGMENT_SPECS[i], SEGMENT_SPECS[(i + 1) % SEGMENT_SPECS.length]);
        }
    }

    /**
     * Allocated once per drawer and never replaced, so all drawing through this instance reuses
     * the same objects.
     */
    public final Path path = new Path();
    public final Matrix matrix = new Matrix();
    public final LoadingIndicatorSpec spec;

    public IndicatorDrawer(LoadingIndicatorSpec spec) {
        this.spec = spec;
    }
}
