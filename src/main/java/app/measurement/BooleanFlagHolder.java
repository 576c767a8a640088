/*
 * Two independent slots: get and set touch only value, and setValue touches only flag, so changing
 * one never changes the other.
 */
package app.measurement;

/**
 * A stored measurement value: a number (get/set) or a flag (setValue).
 */
public final class BooleanFlagHolder {
    public long value;
    public boolean flag;

    public long get() {
        return value;
    }

    public void set(long value) {
        this.value = value;
    }

    public void setValue(boolean flag) {
        this.flag = flag;
    }
}
