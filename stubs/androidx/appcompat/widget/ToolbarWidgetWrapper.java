package androidx.appcompat.widget;

/** Stand-in for androidx.appcompat.widget.ToolbarWidgetWrapper: a toolbar with its display options and title. */
public class ToolbarWidgetWrapper {
    public final Toolbar a;
    /** Display options (8 shows the title). */
    public int b;
    public boolean g;
    public CharSequence h;

    public ToolbarWidgetWrapper(Toolbar toolbar, int displayOptions) {
        this.a = toolbar;
        this.b = displayOptions;
    }
}
