/*
 * A card view that adds only a public content layout field to the shared card base.
 */
package app.cardview;

import android.content.Context;
import android.widget.LinearLayout;

public final class BlankCardView extends CardViewBase {
    public LinearLayout contentLayout;
    public BlankCardView(Context context) {
        super(context);
    }
}
