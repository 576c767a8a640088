/*
 * Timer task that configures a LineView chart and then passes it the data. When run, it derives
 * two spacing values from the chart's current width and sets the bottom labels. It then builds
 * one-entry or two-entry per-series arrays, depending only on whether flags is null, and takes
 * their colors from the host's Activity resources.
 */
package app.dialog;

import android.app.Activity;

import com.torrefen.R;

import im.dacer.androidcharts.LineView;

import java.util.ArrayList;
import java.util.TimerTask;

import app.core.ChartHost;
import app.ui.handlers.Dimens;

public final class ChartUpdateTask extends TimerTask {
    public final LineView chart;
    public final ChartHost host;
    public final ArrayList labels;
    public final ArrayList flags;
    public final int[] maxValues;
    public final ArrayList values;

    public ChartUpdateTask(ChartHost chartHost, LineView lineView, ArrayList arrayList, ArrayList arrayList2, int[] iArr, ArrayList arrayList3) {
        this.host = chartHost;
        this.chart = lineView;
        this.labels = arrayList;
        this.flags = arrayList2;
        this.maxValues = iArr;
        this.values = arrayList3;
    }

    @Override
    public final void run() {
        LineView lineView = this.chart;
        boolean ready = Dimens.ready;
        // Integer math on the width: a 735-pixel chart gives q = 100 and p = 100 / 3 * 2 = 66,
        // because the division truncates before the multiply.
        lineView.p = (lineView.q = (int) (((double) lineView.getWidth()) / 7.35d)) / 3 * 2;
        lineView.z = 4;
        ArrayList arrayList = this.labels;
        lineView.setBottomTextList(arrayList);
        if (this.flags != null) {
            // There are two entries, for index 0 and for the last label index, and only the second
            // gets maxValues, true and color_4. With an empty label list the last index is -1.
            lineView.C = new int[]{0, arrayList.size() - 1};
            lineView.D = new int[][]{null, this.maxValues};
            lineView.E = new int[][]{null, this.maxValues};
            lineView.F = new boolean[]{false, true};
            // host.source is cast to Activity to read colors, so it must be one here.
            lineView.A = new int[]{((Activity) this.host.source).getResources().getColor(R.color.color_7), ((Activity) this.host.source).getResources().getColor(R.color.color_4)};
        } else {
            lineView.C = new int[]{arrayList.size() - 1};
            lineView.D = new int[][]{this.maxValues};
            lineView.E = new int[][]{this.maxValues};
            lineView.A = new int[]{((Activity) this.host.source).getResources().getColor(R.color.color_4)};
        }
        lineView.setDataList(this.values);
    }
}
