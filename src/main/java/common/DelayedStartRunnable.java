/*
 * Carries an owner, a position and a kind to run later. Only kind 3 acts: it casts owner to ATags
 * and selects position in its tagGrid, so the owner must be an ATags or the cast throws. Any other
 * kind does nothing.
 */
package common;

import com.torrefen.tag.ATags;

/**
 * Posted work chosen by kind. 3: ATags scrolls its tag grid back to the given row once the
 * rebuilt grid is laid out.
 */
public final class DelayedStartRunnable implements Runnable {
    public final Object owner;
    public final int position;
    public final int kind;

    public DelayedStartRunnable(Object owner, int position, int kind) {
        this.owner = owner;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((ATags) owner).tagGrid.setSelection(position);
                break;
        }
    }
}
