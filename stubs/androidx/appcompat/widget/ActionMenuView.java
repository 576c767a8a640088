package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for androidx.appcompat.widget.ActionMenuView: the framework menu view. */
public class ActionMenuView extends android.widget.ActionMenuView {
    /** Presenter that opens the overflow menu. */
    public final l_2 t = new l_2(this);

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
