/*
 * Pairs a listener with a value so that both can be passed on together; Listener.f receives an r_2
 * result.
 */
package m3;

/**
 * The app's delivery of a value to a listener, moved into this package by the shrinker: a the listener (f takes the
 * result), b the value.
 */
public class q_2 {
    public final Listener a;
    public final Object b;

    public q_2(Listener listener, Object value) {
        a = listener;
        b = value;
    }

    public interface Listener {
        void f(r_2 result);
    }
}
