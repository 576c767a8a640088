/*
 * A Runnable whose work depends on mode. Mode 3 calls startTimer(0) on the ATrain5_1 held in c.
 * Any other mode starts a Timer that sends message 0 to a TimerPollHandler every 50 ms, the first
 * after 50 ms. The handler receives this runnable, the timer array and two counters that start at
 * zero.
 */
package androidx.activity;

import java.util.Timer;
import java.util.TimerTask;

import app.ui.handlers.TimerPollHandler;

/**
 * The app's posted step, moved into this package by the shrinker. Mode 4: after the word list of the word selection
 * screen is rebuilt (c: the screen, d: the old row count, b: the sorting mode), waits for the new rows every 50 ms
 * and then moves the grid to them. Mode 3: a second after ATrain5_1 (c) is set up unpaused, starts the countdown of
 * its current page in its pager (d).
 */
public final class g implements Runnable {
    public final int b;
    public final int mode;
    public final Object c;
    public final Object d;

    public g(int b, int mode, Object c, Object d) {
        this.b = b;
        this.mode = mode;
        this.c = c;
        this.d = d;
    }

    @Override
    public final void run() {
        if (mode == 3) {
            ((com.torrefen.ATrain5_1) c).startTimer(0);
            return;
        }
        // The timer and the two counters sit in one-slot arrays, so the handler shares them by
        // reference with this call.
        final Timer[] timers = {new Timer()};
        final TimerPollHandler handler = new TimerPollHandler(this, timers, new int[]{0}, new int[]{0});
        // The TimerTask runs on the timer's own thread; sendEmptyMessage hands each tick over to
        // the handler's thread.
        timers[0].schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 50L, 50L);
    }
}
