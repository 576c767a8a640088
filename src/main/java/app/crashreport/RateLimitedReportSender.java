/*
 * Sends crash reports through a transport while keeping a credit count that rises while the send
 * queue is full and falls while it has room. The queue belongs to a single-thread executor and is
 * sized from the configured capacity. refillCredits reads how full that queue is and moves credits
 * by whole refill intervals. sendReport wraps each report in a highest-priority event and hands it
 * to the transport with a listener built from this sender.
 */
package app.crashreport;

import android.os.SystemClock;
import android.util.Log;

import app.tasks.e0_2;

import app.crashreport.b_2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.requests.h_2;

import app.model2.u_2;

public final class RateLimitedReportSender {
    public final e0_2 transport;
    public final u_2 storage;
    public final long startTimeMs;
    public final ThreadPoolExecutor executor;
    public final ArrayBlockingQueue queue;
    public final double capacity;
    public final double refillRate;
    public final long refillIntervalMs;
    public final int queueSize;

    public int credits;
    public long lastRefillMs;

    public RateLimitedReportSender(e0_2 transport, f8.c_2 config, u_2 storage) {
        this.capacity = config.d;
        this.refillRate = config.e;
        // The configured interval is in seconds and is stored in milliseconds, so 60 becomes
        // 60000.
        this.refillIntervalMs = config.f * 1000L;
        this.transport = transport;
        this.storage = storage;
        this.startTimeMs = SystemClock.elapsedRealtime();
        // The cast truncates, so a capacity of 10.9 gives 10 slots. ArrayBlockingQueue rejects a
        // size below 1.
        this.queueSize = (int) this.capacity;
        this.queue = new ArrayBlockingQueue<>(queueSize);
        this.executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        this.credits = 0;
        this.lastRefillMs = 0L;
    }

    public final int refillCredits() {
        if (lastRefillMs == 0L) {
            lastRefillMs = System.currentTimeMillis();
        }
        // Counts whole intervals on the wall clock since the last change. With a 60000 ms
        // interval, 150000 ms gives 2. The first call starts the clock and yields 0.
        int elapsedTime = (int) ((System.currentTimeMillis() - this.lastRefillMs) / this.refillIntervalMs);
        int newCredits = 0;
        // A full queue accumulates credits, otherwise they drain over time
        if (queue.size() == this.queueSize) {
            newCredits = Math.min(100, credits + elapsedTime);
        } else {
            newCredits = Math.max(0, credits - elapsedTime);
        }
        // The timestamp resets only when the count changes, so partial intervals keep adding up
        // across calls.
        if (credits != newCredits) {
            credits = newCredits;
            lastRefillMs = System.currentTimeMillis();
        }
        return newCredits;
    }

    public final void sendReport(x7.a_2 pendingReport, h_2 delayedAction) {
        String message = "Sending report through Google DataTransport: " + pendingReport.b;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }

        long currentTimeMillis = SystemClock.elapsedRealtime() - startTimeMs;
        // True for reports sent within 2000 ms of building this sender, measured on the monotonic
        // clock.
        boolean isSmallTimeStamp = currentTimeMillis < 2000L;
        b4.a_2 reportEvent = new b4.a_2(pendingReport.a, b4.c_2.HIGHEST);

        b_2 failureListener = new b_2(this, delayedAction, isSmallTimeStamp, pendingReport);

        transport.k(reportEvent, failureListener);
    }
}
