/*
 * Every operation returns at once. a and Sender.j return a8.t1_2.k(null) without doing any work.
 * Worker.b runs the job on the calling thread and then returns the same kind of task, and Sender.b
 * does nothing. x7.v_2 reads such a task's result directly.
 */
package x7;

import app.requests.PendingTask;

/**
 * The app's crash report controller, moved into this package by the shrinker: e its workers, m the report sender,
 * q the signal of reports sent.
 */
public class k_2 {
    public final Workers e = new Workers();
    public final Sender m = new Sender();
    public final Sender q = new Sender();

    /** Sends the reports kept on disk: there are none here. */
    public static PendingTask a(k_2 controller) {
        return a8.t1_2.k(null);
    }

    /** The workers; a runs the jobs in turn. */
    public static class Workers {
        public final Worker a = new Worker();
    }

    /** Runs a job at once and gives its task. */
    public static class Worker {
        public PendingTask b(Runnable job) {
            // The job runs synchronously, so its effects are complete before the task returns; any
            // exception it throws reaches the caller.
            job.run();
            return a8.t1_2.k(null);
        }
    }

    /** Sends reports on a worker (j), or is told they were sent (b). */
    public static class Sender {
        public PendingTask j(Worker worker, Object settings) {
            return a8.t1_2.k(null);
        }

        public void b(Object value) {
        }
    }
}
