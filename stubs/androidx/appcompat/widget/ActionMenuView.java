package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for androidx.appcompat.widget.ActionMenuView: the framework menu view. */
public class ActionMenuView extends android.widget.ActionMenuView {
    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
