/*
 * One holder per stored value; backgrounded is created empty along with the state.
 */
package app.measurement;

/**
 * Measurement state kept between runs.
 */
public final class PersistedState {
    public final BooleanFlagHolder backgrounded = new BooleanFlagHolder();
}
