/*
 * Base drawable whose subclasses read active when drawing; setActive only stores the value and
 * requests no redraw.
 */
package app.graphics;

import android.graphics.drawable.Drawable;

/**
 * A drawable with an active state that its drawing shows.
 */
public abstract class ToggleDrawable extends Drawable {
    public boolean active;

    public void setActive(boolean active) {
        this.active = active;
    }
}
