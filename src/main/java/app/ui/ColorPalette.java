/*
 * Holds only the kind value passed to its constructor and has no behaviour of its own.
 */
package app.ui;

/**
 * A helper object that the export, copy and settings screens create by kind and keep; nothing of it
 * is called any more.
 */
public final class ColorPalette {
    public final int kind;

    public ColorPalette(int kind) {
        this.kind = kind;
    }
}
