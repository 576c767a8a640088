/*
 * A Runnable that keeps the kind given at construction; its run body is empty, so running it has
 * no effect for any kind.
 */
package d3;

/**
 * The app's background job of a kind, moved into this package by the shrinker; kind 4 clears the stored data of the
 * deactivated events, which is kept nowhere here.
 */
public final class c_2 implements Runnable {
    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
