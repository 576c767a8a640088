/*
 * Records only whether nulls are accepted: the constructor stores its flag in a new Descriptor,
 * which c() returns. d() always returns that same descriptor.
 */
package sc;

/**
 * The app's serializer, moved into this package by the shrinker; d its descriptor, whose c() says whether it takes
 * nulls.
 */
public class a_2 {
    public final Descriptor descriptor;

    public a_2(boolean nullable) {
        descriptor = new Descriptor(nullable);
    }

    public Descriptor d() {
        return descriptor;
    }

    public static final class Descriptor {
        private final boolean nullable;

        public Descriptor(boolean nullable) {
            this.nullable = nullable;
        }

        public boolean c() {
            return nullable;
        }
    }
}
