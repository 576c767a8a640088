/*
 * Plain holder that pairs a kind code with a screen object; it has no behaviour, and code that
 * reads target casts it itself.
 */
package app.ui.click;

/**
 * Ties a word field's text watcher to its screen (kind 25: AWordEdit's name field, whose newline
 * starts the lookup); the watcher reads the screen from target.
 */
public final class ClickHandler {
    public final int kind;
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
