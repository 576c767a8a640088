/*
 * Exposes one shared Charset constant taken from StandardCharsets.UTF_8, so no lookup by name can
 * fail.
 */
package gc;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The app's charsets, moved into this package by the shrinker; a UTF-8.
 */
public final class a_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}
