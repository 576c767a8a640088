package androidx.recyclerview.widget;

/** Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: lays out no spans, so there are no gaps to fill. */
public class StaggeredGridLayoutManager {
    public boolean checkForGaps() {
        return false;
    }
}
