/*
 * Plain state of a load: the target a, the flag c, and the running and cancelled loads in g and h;
 * b is an empty end-of-load hook.
 */
package t4;

/**
 * The app's loader, moved into this package by the shrinker: a the live value its results go to,
 * g the running load, h a cancelled one still running, c stopped.
 */
public final class c_2 {
    public androidx.lifecycle.x_2 a;
    public boolean c;
    public Object g;
    public Object h;

    /** Called when a load ends; nothing waits to start after it here. */
    public void b() {
    }
}
