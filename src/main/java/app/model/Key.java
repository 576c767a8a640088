/*
 * name may be null; getName returns it unchanged.
 */
package app.model;

/** A named field compared by name. */
public class Key {
    public String name;

    public String getName() {
        return name;
    }
}
