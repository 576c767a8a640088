/*
 * schedule overwrites delayMillis on every call, so the last value wins; it starts at zero.
 */
package app.measurement;

/**
 * Plans the next upload: schedule() sets how long it waits at least.
 */
public final class UploadPlanner extends UploadComponent {
    public long delayMillis;

    public UploadPlanner(ScoreRunnable controller) {
        super(controller);
    }

    public void schedule(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
