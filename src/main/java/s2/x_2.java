/*
 * d starts empty and keeps its entries in insertion order; callers add the entries.
 */
package s2;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's batch of server requests, moved into this package by the shrinker: d the token refreshes in it.
 */
public class x_2 {
    public final List<c_2> d = new ArrayList<>();
}
