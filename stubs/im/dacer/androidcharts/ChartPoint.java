package im.dacer.androidcharts;

/** Stand-in for the chart library's dot: where a point is drawn, where it goes, and its step per frame. */
public class ChartPoint {
    public int x;
    public int y;
    public int targetX;
    public int targetY;
    public int step = 1;
}
