/*
 * Callbacks from a pager to its screen about scrolling, settling and page selection.
 */
package app.pager;

/** What the app's pagers (ViewPageZ, ViewPagerMD) tell their screen about page moves. */
public interface PageStateListener {
    /** The pager shows position, moved on by positionOffset of a page. */
    void onPageScrolled(int position, float positionOffset);

    /** position has become the current page and the pager stands still on it. */
    void onPageStateChanged(int position);

    /**
     * position is the page just chosen as current.
     */
    void onPageSelected(int position);
}
