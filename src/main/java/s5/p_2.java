/*
 * A task is finished by one of k, j or l; each records its outcome, marks the task complete and
 * drains the queue. o() gives every queued registration the same single outcome, checking cancel
 * before failure and failure before success. A registration queued after completion waits until
 * o() runs again.
 */
package s5;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;

/**
 * The app's task, moved into this package by the shrinker: finished by k (result), j (failure) or
 * l (cancel, d); o() tells the registrations queued in b once it is finished.
 */
public class p_2 extends Task {
    public final Queue b = new Queue();
    public boolean d;
    public boolean complete;
    public Object result;
    public Exception exception;

    public void k(Object result) {
        this.result = result;
        this.complete = true;
        o();
    }

    public void j(Exception exception) {
        this.exception = exception;
        this.complete = true;
        o();
    }

    public void l() {
        this.d = true;
        this.complete = true;
        o();
    }

    public void o() {
        // Before completion the queue is left alone, so registrations keep waiting.
        if (!complete) {
            return;
        }
        m_2 relay;
        // poll removes each registration, so each is notified once, and the loop ends when poll
        // returns null on an empty queue.
        while ((relay = b.poll()) != null) {
            if (d) {
                relay.b();
            } else if (exception != null) {
                relay.d(exception);
            } else {
                relay.onSuccess(result);
            }
        }
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public boolean isSuccessful() {
        // A cancelled or failed task counts as unsuccessful even though complete is true.
        return complete && !d && exception == null;
    }

    /** Registrations waiting for the task to finish. */
    public static final class Queue {
        private final ArrayDeque<m_2> items = new ArrayDeque<>();

        public synchronized void e(m_2 relay) {
            items.add(relay);
        }

        synchronized m_2 poll() {
            return items.poll();
        }
    }
}
