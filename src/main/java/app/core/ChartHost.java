/*
 * Wraps the object a chart is drawn for; source is kept untyped.
 */
package app.core;

/**
 * The screen a chart is drawn for; ChartUpdateTask reads its colours from source (an Activity).
 */
public final class ChartHost {
    public final Object source;

    public ChartHost(Object source) {
        this.source = source;
    }
}
