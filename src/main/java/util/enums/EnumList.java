/*
 * Exposes a fixed array of enum constants as a list whose lookups use each constant's ordinal
 * instead of scanning, so a constant is found only if it sits at the index equal to its ordinal.
 */
package util.enums;

import java.io.Serializable;

import util.collections.BaseList;
import util.collections.ClickCallback;

import app.text.StringUtils;

public final class EnumList extends BaseList implements Serializable {

    public final Enum[] entries;

    public EnumList(Enum[] entries) {
        super(0);
        this.entries = entries;
    }

    // serialized through a replacement object holding the entries
    private final Object writeReplace() {
        return new Callback(this.entries);
    }

    @Override
    public final int getSize() { return this.entries.length;   }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) {
            return false;
        } else {
            Enum entry = (Enum) element;
            // Membership checks only the slot at the element's ordinal: with entries {A, B, C},
            // contains(B) looks at index 1 and is true only if that slot holds the same B
            // instance.
            return ClickCallback.elementAt(entry.ordinal(), this.entries) == entry;
        }
    }

    @Override
    public final Object get(int i) {
        Enum[] entries = this.entries;
        int size = entries.length;
        if (i >= 0 && i < size) {
            return entries[i];
        } else {
            // Out-of-range indices throw with a message built from the index and the size.
            throw new IndexOutOfBoundsException(StringUtils.join(i, size, "index: ", ", size: "));
        }
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) {
            return -1;
        } else {
            Enum entry = (Enum) element;
            int ordinal = entry.ordinal();
            if (ClickCallback.elementAt(ordinal, this.entries) == entry) {
                return ordinal;
            }

            return -1;
        }
    }

    @Override
    public final int lastIndexOf(Object element) {
        // Equals indexOf, because a constant can only be found at its ordinal slot, so there is
        // never a later match.
        return !(element instanceof Enum) ? -1 : this.indexOf((Enum) element);
    }

}
