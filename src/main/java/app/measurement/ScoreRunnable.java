/*
 * Root of the upload controller. It owns its scheduler, config and logger and references its
 * parts, which are assigned after construction. Each part's initialize adds one to
 * initializedComponents, which can be compared with expectedComponents, and the initialized flag
 * gates runUpload.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The measurement upload controller: its parts, its scheduler, config and logger.
 */
public final class ScoreRunnable {
    public final WorkerScheduler scheduler = new WorkerScheduler();
    public final Config config = new Config();
    public final Logger logger = new Logger();
    /**
     * Read through get(), which sees a value set from another thread.
     */
    public final AtomicBoolean initialized = new AtomicBoolean();
    public ServiceContext serviceContext;
    public UploadMonitor monitor;
    public PropertyClickListener database;
    public SessionStore sessionStore;
    public UploadPlanner planner;
    public UploadWorker worker;
    public EditSizeAnimation sizeAnimation;
    public UploadTask uploadTask;
    public int initializedComponents;
    /**
     * Five fields here hold UploadComponent parts: database, sessionStore, planner, worker and
     * sizeAnimation.
     */
    public int expectedComponents = 5;

    public WorkerScheduler getScheduler() {
        return scheduler;
    }

    public Config getConfig() {
        return config;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Uploads nothing until the controller is fully initialized. */
    public void runUpload() {
        if (initialized.get()) {
            logger.verbose.log("Upload run");
        }
    }

    public static void ensureInitialized(UploadComponent component) {
        // Throws IllegalStateException when the part's initialize has not been called.
        component.checkInitialized();
    }
}
