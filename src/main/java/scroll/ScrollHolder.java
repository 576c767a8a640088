/*
 * target and listView are the same object, held as both types. shouldAnimate asks whether the list
 * can still scroll in the direction of the current velocity: a positive velocity checks down (1),
 * while zero or a negative velocity checks up (-1). The three flags start false.
 */
package scroll;

import android.widget.ListView;

import androidx.appcompat.widget.k1_2;

/**
 * Scrolls a list by itself while a drag rests near its edge: target gets the cancel event,
 * listView is scrolled, scroller gives the speed.
 */
public final class ScrollHolder {
    public final k1_2 target;
    public final ListView listView;
    public final ScrollState scroller = new ScrollState();
    public boolean animating;
    public boolean needsStart;
    public boolean needsCancel;

    public ScrollHolder(k1_2 target) {
        this.target = target;
        this.listView = target;
    }

    public boolean shouldAnimate() {
        return listView.canScrollList(scroller.velocity > 0 ? 1 : -1);
    }
}
