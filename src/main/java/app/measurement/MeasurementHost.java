/*
 * Container that wires the measurement parts together. Scheduler, logger, state and config are
 * created with the host; the other parts start null and must be assigned before use. The four
 * ensure checks all reduce to the same null test.
 */
package app.measurement;

import android.content.Context;

/**
 * Holds the measurement parts of the app; the ensure checks fail on a part that is missing.
 */
public final class MeasurementHost {
    public Context context;
    public final WorkerScheduler scheduler = new WorkerScheduler();
    public final Logger logger = new Logger();
    public final PersistedState state = new PersistedState();
    public final Config config = new Config();
    public TriggerManager triggerManager;
    public AppUtils utils;
    public UploadPlanner uploadScheduler;
    public ServiceClient serviceClient;

    public ServiceClient getServiceClient() {
        return serviceClient;
    }

    public static void ensureStarted(Object part) {
        ensureNotNull(part);
    }

    public static void ensureReady(Object part) {
        ensureNotNull(part);
    }

    public static void ensureActive(Object part) {
        ensureNotNull(part);
    }

    public static void ensureNotNull(Object part) {
        // Only presence is checked, so a part that exists but was never initialized still passes.
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
