package im.dacer.androidcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for im.dacer.androidcharts.LineView under the shrunk names the code sets: draws each
 * data line over the bottom labels, with its dots and the value of one chosen point per line.
 */
public class LineView extends View {
    /** Side margin before the first and after the last label. */
    public int p;
    /** Horizontal distance between two labels. */
    public int q;
    /** Popup mode; 4 writes the value of point C[i] of each line i. */
    public int z;
    /** Line colours. */
    public int[] A;
    /** Per line, the index of the point whose value is written. */
    public int[] C;
    /** Per line, the dot colour of each point (0: no dot); null draws all dots in the line colour. */
    public int[][] D;
    /** Per line, the colour of each point's value box; null uses the line colour. */
    public int[][] E;
    /** Per line, solid (true) or dashed (false); null draws all solid. */
    public boolean[] F;
    /** Space above the highest point. */
    public int H;
    /** Per line, its points as drawn. */
    public final ArrayList<ArrayList<ChartPoint>> h = new ArrayList<>();
    private ArrayList<String> labels = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        q = (int) (45 * density);
        p = q / 3 * 2;
        H = (int) (30 * density);
        paint.setTextSize(12 * density);
    }

    public void setBottomTextList(ArrayList<String> bottomLabels) {
        labels = bottomLabels;
        requestLayout();
    }

    public void setDataList(ArrayList<ArrayList<Integer>> lines) {
        data = lines;
        placePoints();
        requestLayout();
        invalidate();
    }

    private int bottomTextHeight() {
        return (int) (paint.getTextSize() * 2);
    }

    private void placePoints() {
        h.clear();
        int max = 1;
        for (ArrayList<Integer> line : data) {
            for (Integer v : line) {
                max = Math.max(max, v);
            }
        }
        int bottom = getHeight() - bottomTextHeight();
        for (ArrayList<Integer> line : data) {
            ArrayList<ChartPoint> points = new ArrayList<>();
            for (int j = 0; j < line.size(); j++) {
                ChartPoint point = new ChartPoint();
                point.targetX = p + j * q;
                point.targetY = bottom - (int) ((long) line.get(j) * (bottom - H) / max);
                // Each dot starts at its target, so nothing animates; the library's view moves
                // dots toward their targets frame by frame.
                point.x = point.targetX;
                point.y = point.targetY;
                points.add(point);
            }
            h.add(points);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 2 * p + Math.max(0, labels.size() - 1) * q;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int hgt, int oldw, int oldh) {
        placePoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int bottom = getHeight() - bottomTextHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(0xFF9B9A9B);
        paint.setTextAlign(Paint.Align.CENTER);
        // Only this baseline is drawn; the library's view also draws background grid lines.
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        for (int j = 0; j < labels.size(); j++) {
            canvas.drawText(labels.get(j), p + j * q, getHeight() - paint.getTextSize() / 2, paint);
        }
        for (int i = 0; i < h.size(); i++) {
            ArrayList<ChartPoint> points = h.get(i);
            int color = A != null && i < A.length ? A[i] : 0xFF2980B9;
            paint.setColor(color);
            paint.setStrokeWidth(2 * density);
            paint.setPathEffect(F != null && i < F.length && !F[i] ? new DashPathEffect(new float[]{8 * density, 6 * density}, 0) : null);
            for (int j = 1; j < points.size(); j++) {
                canvas.drawLine(points.get(j - 1).x, points.get(j - 1).y, points.get(j).x, points.get(j).y, paint);
            }
            paint.setPathEffect(null);
            for (int j = 0; j < points.size(); j++) {
                int dot = D != null && i < D.length && D[i] != null ? D[i][j] : color;
                if (dot != 0) {
                    paint.setColor(dot);
                    canvas.drawCircle(points.get(j).x, points.get(j).y, 4 * density, paint);
                }
            }
            if (z == 4 && C != null && i < C.length && C[i] >= 0 && C[i] < points.size()) {
                drawValue(canvas, points.get(C[i]), data.get(i).get(C[i]),
                        E != null && i < E.length && E[i] != null ? E[i][C[i]] : color);
            }
        }
    }

    private void drawValue(Canvas canvas, ChartPoint point, int value, int boxColor) {
        String text = String.valueOf(value);
        float half = paint.measureText(text) / 2 + 4 * density;
        float top = point.y - 8 * density - paint.getTextSize() - 4 * density;
        paint.setColor(boxColor == 0 ? 0xFF9B9A9B : boxColor);
        canvas.drawRect(point.x - half, top, point.x + half, point.y - 8 * density, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, point.x, point.y - 8 * density - 4 * density, paint);
    }
}
