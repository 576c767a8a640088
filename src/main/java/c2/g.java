/*
 * Frame callback that casts b to Runnable and runs it when the frame comes; kind and the frame
 * time are not read.
 */
package c2;

import android.view.Choreographer;

/**
 * The app's frame callback, moved into this package by the shrinker: runs its step (b) on the next frame.
 */
public final class g implements Choreographer.FrameCallback {
    public final Object b;
    public final int kind;

    public g(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        ((Runnable) b).run();
    }
}
