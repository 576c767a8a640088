/*
 * Settings read by the measurement parts. Both flag lookups call ExportViewHolder.get with null,
 * so they always return the flag's default, whatever id or package name is passed.
 */
package app.measurement;

/**
 * Measurement settings: the app id, a pause switch and flag values.
 */
public final class Config {
    public String appId;
    public boolean paused;
    public ServiceContext serviceContext;

    public boolean isPaused() {
        return paused;
    }

    public boolean isEnabled(Object appId, ExportViewHolder flag) {
        return Boolean.TRUE.equals(flag.get(null));
    }

    public long getLong(String packageName, ExportViewHolder flag) {
        // The cast needs a Long-valued flag; a Boolean one such as SGTM_BATCH_UPLOAD throws
        // ClassCastException.
        return ((Long) flag.get(null)).longValue();
    }
}
