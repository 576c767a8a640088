/*
 * A flag value with a fallback. Any non-null override wins, so get(null) returns the default, and
 * null is what Config passes.
 */
package app.measurement;

/**
 * A measurement flag with its default value; get() returns the given override when there is one.
 */
public final class ExportViewHolder {
    public final Object defaultValue;

    public ExportViewHolder(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object get(Object override) {
        return override != null ? override : defaultValue;
    }
}
