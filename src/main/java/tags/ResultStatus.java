/*
 * Holds a kind, an owner, a locked flag and a list of names that is made only when needed.
 */
package tags;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag names a word screen holds for the word (kind 23: AWordAdd); items stays null until a
 * tag is added.
 */
public final class ResultStatus {
    public final int kind;
    public final Object owner;
    public final boolean locked;
    public Object items;

    public ResultStatus(int kind, Object owner, boolean locked) {
        this.kind = kind;
        this.owner = owner;
        this.locked = locked;
    }

    public boolean isEmpty() {
        // Tests for null, not for size, so after load an empty list counts as not empty.
        return this.items == null;
    }

    public List getItems() {
        // Only casts, so it returns null until load has run.
        return (List) this.items;
    }

    /** Creates the list when there is none yet. */
    public void load() {
        if (this.items == null) {
            this.items = new ArrayList<String>();
        }
    }
}
