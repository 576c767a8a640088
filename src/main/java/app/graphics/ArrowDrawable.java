/*
 * Draws the toggle in its bounds from progress and flipped, both read on every draw. setProgress
 * redraws only on a real change, and size serves as both intrinsic width and height.
 */
package app.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The drawer toggle's icon: three bars (progress 0, drawer closed) that turn into an arrow
 * (progress 1, drawer open). flipped mirrors the arrow once the drawer is open.
 */
public final class ArrowDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;
    public boolean flipped;
    public float progress;

    public ArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A 24 dp square: at density 2 this is 48 px, with a 4 px stroke.
        this.size = (int) (24 * density);
        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2 * density);
        this.paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    public void setProgress(float progress) {
        if (this.progress != progress) {
            this.progress = progress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Worked for 24 by 24 bounds: left 4.8, right 19.2, mid 12, gap 6.
        float w = getBounds().width(), h = getBounds().height();
        float left = w * 0.2f, right = w * 0.8f, mid = h / 2, gap = h * 0.25f;
        float p = this.progress;
        canvas.save();
        // The coordinates below are relative to the bounds' corner, so drawing stays right when
        // the bounds do not start at 0,0.
        canvas.translate(getBounds().left, getBounds().top);
        if (this.flipped) {
            // Mirrors horizontally around the center, so the arrow points the other way.
            canvas.scale(-1, 1, w / 2, mid);
        }
        canvas.drawLine(left, mid, right, mid, this.paint);
        // The outer bars swing in to the arrow's head as progress grows.
        canvas.drawLine(left + (right - left) * 0.5f * p, mid - gap + gap * p, right, mid - gap, this.paint);
        canvas.drawLine(left + (right - left) * 0.5f * p, mid + gap - gap * p, right, mid + gap, this.paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.size;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        this.paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        // Anti-aliased lines leave partly covered pixels, so the result is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
