/*
 * a stores the given state in c and sets b; e is a plain field left to callers.
 */
package b7;

/**
 * The app's settle step of a side sheet, moved into this package by the shrinker: b posted, c the target state, e the
 * sheet behaviour; a moves on to a state.
 */
public class f_2 {
    public boolean b;
    public int c;
    public Object e;

    public void a(int state) {
        c = state;
        b = true;
    }
}
