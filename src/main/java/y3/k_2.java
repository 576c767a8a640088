/*
 * A custom View that draws a hint box. onDraw finds the target's y position relative to the view
 * itself. It lays out the title followed by the text from b across the view's width, using padding
 * equal to the text size. It then fills a rectangle of that height in color and draws the text
 * inside. onTouchEvent runs onClose when a finger lifts while closesOnTouch is set, and it
 * consumes the touch only when takesTouches is set.
 */
package y3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import z3.a_2;

/**
 * The hint overlay view: a coloured box with a title and a text, drawn under its target point.
 * closesOnTouch: a touch anywhere closes it; takesTouches: touches do not reach the screen
 * underneath; closeListener: told when it is dismissed.
 */
public final class k_2 extends View {
    public final m_2 b = new m_2();
    public a_2 target;
    public int color = Color.DKGRAY;
    public boolean closesOnTouch;
    public boolean takesTouches;
    public View.OnClickListener closeListener;
    public Runnable onClose;
    /** Placement of the highlight: f, its centre g_2/h, bounds d_2, shape c, s the window spot; l and m force a new text layout. */
    public r2.d f;
    public int g_2;
    public int h;
    public y0.j_2 d_2;
    public i_2 c;
    public final int[] s = new int[2];
    public boolean l;
    public boolean m;
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public k_2(Context context) {
        super(context);
        this.textPaint.setColor(Color.WHITE);
        // A 16sp text size: scaledDensity converts it to pixels and follows the user's font scale,
        // so a scaledDensity of 2 gives 32 px.
        this.textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Redraws once the view has a size. */
    public final void c() {
        invalidate();
    }

    public final void b(a_2 target) {
        this.target = target;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] own = new int[2];
        getLocationInWindow(own);
        int top = 0;
        if (this.target != null) {
            // Example: a target at window y 400 with this view at window y 100 puts the box top at
            // 300. Without a target the box starts at 0.
            top = this.target.b().y - own[1];
        }
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The title and the text are joined with no separator, and a null part is skipped.
        if (this.b.f != null) text.append(this.b.f);
        if (this.b.g != null) text.append(this.b.g);
        // The padding is the text size in pixels and is used on all sides.
        int padding = (int) this.textPaint.getTextSize();
        // The width is clamped to at least 1 so that StaticLayout gets a positive width before
        // layout or when the view is narrower than two paddings. Example: a width of 300 with
        // padding 32 gives 236.
        int width = Math.max(1, getWidth() - 2 * padding);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), this.textPaint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        this.boxPaint.setColor(this.color);
        // The box spans the full view width, and its height is the text height plus one padding
        // above and one below.
        canvas.drawRect(0, top, getWidth(), top + layout.getHeight() + 2 * padding, this.boxPaint);
        // save and restore keep the translation from affecting any later drawing on this canvas.
        canvas.save();
        canvas.translate(padding, top + padding);
        layout.draw(canvas);
        canvas.restore();
        // The text-changed flag is cleared after every draw.
        this.b.o = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP closes the box, and only when onClose is set.
        if (this.closesOnTouch && event.getAction() == MotionEvent.ACTION_UP && this.onClose != null) {
            this.onClose.run();
        }
        // The return value decides whether this view consumes the touch or lets it pass to the
        // views beneath.
        return this.takesTouches;
    }
}
