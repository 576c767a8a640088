/*
 * A name-value pair compared by value, so equal pairs collapse in sets and match as map keys.
 */
package l4;

import java.util.Objects;

/**
 * The app's metadata pair of an event (a name, b value), moved into this package by the shrinker.
 */
public final class i_2 {
    public final String a;
    public final String b;

    public i_2(String name, String value) {
        a = name;
        b = value;
    }

    @Override
    public boolean equals(Object o) {
        // Objects.equals lets either part be null; two pairs with null names match when their
        // values match.
        return o instanceof i_2 && Objects.equals(a, ((i_2) o).a) && Objects.equals(b, ((i_2) o).b);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b);
    }
}
