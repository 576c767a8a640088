/*
 * Shared flag constants with their defaults. Read through Config, SGTM_BATCH_UPLOAD gives false
 * and the three Long flags give 5000, 5000 and 0.
 */
package app.measurement;

/**
 * The measurement flags the upload code reads.
 */
public final class Flags {
    public static final ExportViewHolder SGTM_BATCH_UPLOAD = new ExportViewHolder(Boolean.FALSE);
    public static final ExportViewHolder SGTM_UPLOAD_LATENCY = new ExportViewHolder(5000L);
    public static final ExportViewHolder TRIGGER_URI_MAX_AGE = new ExportViewHolder(0L);
    public static final ExportViewHolder UPLOAD_DELAY = new ExportViewHolder(5000L);
}
