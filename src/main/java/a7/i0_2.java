/*
 * Configures a k_2 view for an activity and then lays it over the whole window. i() and f() write
 * the fields of c.b. g() stores a style resource that h() reads the accent colour from, so g()
 * must run before h() for the colour to come from that style. b() adds the view to the decor view
 * at full size and wraps it in a BackHandler.
 */
package a7;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import navigation.BackHandler;
import y3.k_2;

/**
 * Builds a hint overlay for an activity: i() starts, f() sets the title, g() the style, h() takes
 * the colour from the style, b() puts the view over the screen and returns its handle.
 */
public final class i0_2 {
    public final Activity activity;
    public final k_2 c;
    public int style;

    public i0_2(Activity activity) {
        this.activity = activity;
        this.c = new k_2(activity);
    }

    public final void i() {
        // Resets f and g of c.b to null; the flag o that f() sets is left as it is.
        this.c.b.f = null;
        this.c.b.g = null;
    }

    public final void f(int titleRes) {
        this.c.b.f = this.activity.getString(titleRes);
        this.c.b.o = true;
    }

    public final void g(int style) {
        this.style = style;
    }

    public final void h() {
        // The default passed to getColor is the view's current colour, so a style without
        // colorAccent leaves the colour unchanged.
        TypedArray values = this.activity.obtainStyledAttributes(this.style, new int[]{android.R.attr.colorAccent});
        this.c.color = values.getColor(0, this.c.color);
        // The TypedArray is pooled, so it is released right after its one read.
        values.recycle();
    }

    public final BackHandler b() {
        ViewGroup root = (ViewGroup) this.activity.getWindow().getDecorView();
        // Adding to the decor view places the view above the activity's content, sized
        // MATCH_PARENT in both directions.
        root.addView(this.c, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BackHandler(this.c);
    }
}
