/*
 * Animates a view's height through the stored layout params. Kinds 0 and 4 grow a chart from 0 to
 * chartHeight plus chartPadding, and kinds 1 to 3 shrink a text view from a stored height to 0 and
 * then remove it with GONE. Each frame writes the new height into the params and passes them back
 * with setLayoutParams, so the layout runs again.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.torrefen.AStatistics;
import com.torrefen.ATrain1;
import com.torrefen.ATrain4;

import im.dacer.androidcharts.LineView;

// Grows or shrinks the height of a view; the kind selects the target.
public final class SizeAnimation extends Animation {
    /**
     * Screen or view that the kind casts to; it is typed as KeyEvent.Callback, which both
     * activities and views implement.
     */
    public final KeyEvent.Callback target;
    public final ViewGroup.LayoutParams params;
    public final int kind;

    public SizeAnimation(KeyEvent.Callback target, ViewGroup.LayoutParams params, int kind) {
        super();
        this.kind = kind;
        this.target = target;
        this.params = params;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        switch (kind) {
            case 0: {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.params;
                // Height grows linearly with interpolatedTime; at 0.5 it is half of chartHeight
                // plus chartPadding.
                params.height = (int) (interpolatedTime * (Dimens.chartHeight + Dimens.chartPadding));
                AStatistics st = (AStatistics) target;
                st.chartScroll.setLayoutParams(params);
                return;
            }
            case 1: {
                ATrain1 tr1 = (ATrain1) target;
                // Shrinks from pendingCount to 0; for example, pendingCount 200 at
                // interpolatedTime 0.25 gives 150. Setting GONE on the last frame frees the view's
                // space once its height reaches 0.
                params.height = (int) ((1 - interpolatedTime) * tr1.pendingCount);
                tr1.exampleShowText2.setLayoutParams(params);
                if (interpolatedTime >= 1) {
                    tr1.exampleShowText2.setVisibility(View.GONE);
                }
                return;
            }
            case 2: {
                ATrain4 tr4 = (ATrain4) target;
                // Same shrink and removal as kind 1, starting from exampleHeight.
                params.height = (int) ((1 - interpolatedTime) * tr4.exampleHeight);
                tr4.exampleShowText.setLayoutParams(params);
                if (interpolatedTime >= 1) {
                    tr4.exampleShowText.setVisibility(View.GONE);
                }
                return;
            }
            case 3: {
                CardPageView cpv = (CardPageView) target;
                // Same shrink and removal, starting from unusedCount.
                params.height = (int) ((1 - interpolatedTime) * cpv.unusedCount);
                cpv.showTranslationText.setLayoutParams(params);
                if (interpolatedTime >= 1) {
                    cpv.showTranslationText.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) this.params;
                p.height = (int) (interpolatedTime * (Dimens.chartHeight + Dimens.chartPadding));
                LineView lineView = (LineView) target;
                lineView.setLayoutParams(p);
                return;
            }
        }
    }

    /**
     * Kind-4 form that grows the given line chart.
     */
    public SizeAnimation(LinearLayout.LayoutParams p, LineView lineView) {
        super();
        this.kind = 4;
        this.params = p;
        this.target = lineView;
    }
}
