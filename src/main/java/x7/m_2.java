/*
 * Nested holders lead down to a Keeper, so a.o.a.a(job) runs the job at once on the caller's
 * thread. Core records its creation time.
 */
package x7;

/**
 * The app's breadcrumb handler of the crash reporter, moved into this package by the shrinker; a is its core.
 */
public class m_2 {
    public final Core a = new Core();

    /** d_2 the start time, o the workers that keep the breadcrumbs (o.a.a adds one). */
    public static class Core {
        /**
         * The wall-clock time at which Core was created, in milliseconds since the epoch.
         */
        public long d_2 = System.currentTimeMillis();
        public final Log o = new Log();
    }

    public static class Log {
        public final Keeper a = new Keeper();
    }

    /** Keeps the breadcrumb jobs and runs them. */
    public static class Keeper {
        public void a(Runnable job) {
            job.run();
        }
    }
}
