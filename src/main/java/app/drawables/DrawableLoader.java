/*
 * A thin static wrapper over Context.getDrawable; an unknown id makes it throw
 * Resources.NotFoundException.
 */
package app.drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Loads a drawable resource with the context's theme. */
public final class DrawableLoader {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
