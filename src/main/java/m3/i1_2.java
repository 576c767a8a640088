/*
 * a clears the node's runnable before pooling it, so pooled nodes hold no tasks; the pool has no
 * size limit.
 */
package m3;

import java.util.ArrayDeque;

/**
 * The app's pool of task nodes, moved into this package by the shrinker: a takes a node back.
 */
public class i1_2 {
    public final ArrayDeque<h1_2> pool = new ArrayDeque<>();

    public synchronized void a(h1_2 node) {
        node.b = null;
        pool.add(node);
    }
}
