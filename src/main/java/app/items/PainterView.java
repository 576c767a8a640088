/*
 * A finger-painting surface. Strokes collect in a Path while the finger moves and are drawn into a
 * backing bitmap when it lifts. draw paints that bitmap and then the stroke in progress.
 * onSizeChanged builds the backing bitmap, either from the supplied bytes scaled to the view's
 * width or as a blank bitmap, so touch input must wait for the first size change. exportBytes
 * returns the original bytes if nothing was drawn; otherwise it re-renders the view as PNG,
 * falling back to JPEG to meet a size limit.
 */
package app.items;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.torrefen.APainter;
import com.torrefen.R;

import java.io.ByteArrayOutputStream;

public final class PainterView extends View
{
    /**
     * The palette has 16 entries, indexed by setPenColor's position. Index 6 is the transparent
     * entry.
     */
    public final int[] colors =
            {R.color.color_image_1, R.color.color_image_2, R.color.color_image_3, R.color.color_image_4,
                    R.color.color_image_5, R.color.color_image_6, android.R.color.transparent, R.color.color_image_8,
                    R.color.color_image_9, R.color.color_image_10, R.color.color_image_11, R.color.color_image_12,
                    R.color.color_image_13, R.color.color_image_14, R.color.color_image_15, R.color.color_image_16};
    public final Paint p;
    public final Path path;
    public final Paint bitmapPaint;
    /**
     * The image loaded on each size change. exportBytes returns it unchanged while dirty is false.
     */
    public byte[] imageBytes;

    /**
     * The previous touch point, used as the control point of the next quadratic segment.
     */
    public float lastX, lastY;

    public Bitmap canvasBitmap;
    public Canvas canvas;

    /**
     * Set to true when the first stroke finishes. Nothing in this class resets it.
     */
    public boolean dirty = false;

    public PainterView(APainter context, byte[] imageBytes)
    {
        super(context);

        this.imageBytes = imageBytes;

        p = new Paint();
        p.setAntiAlias(true);
        p.setDither(true);

        // Must run after p is created, because it sets p's colour and transfer mode. Position 0
        // selects the first palette colour.
        setPenColor(context, 0);

        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeWidth(10.0f);

        path = new Path();

        bitmapPaint = new Paint();
        bitmapPaint.setColor(Color.RED);
    }

    @Override
    public final void onSizeChanged(int w, int h, int prevW, int prevH)
    {
        super.onSizeChanged(w, h, prevW, prevH);

        // Decoding as ARGB_8888 without density scaling keeps the pixel size equal to the stored
        // image before the width scaling below.
        if (imageBytes != null)
        {
            BitmapFactory.Options mutableBitmap = new BitmapFactory.Options();
            mutableBitmap.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mutableBitmap.inJustDecodeBounds = false;
            mutableBitmap.inScaled = false;
            mutableBitmap.inDither = false;

            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, mutableBitmap);
            if (bitmap != null)
            {
                // Example: a 500-pixel-wide image in a 1000-pixel view gets scale 2.0, and its
                // height is doubled too. The height is not fitted to h, so a tall image can run
                // past the bottom edge.
                if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0 && w > 0)
                {
                    // scale the loaded image to the view's width
                    float scale = (float) w / bitmap.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    // createBitmap may return the same instance, so the source is recycled only
                    // when a new bitmap was made. This avoids freeing the bitmap still in use.
                    if (bitmap != resizedBitmap)
                    {
                        bitmap.recycle();
                    }

                    bitmap = resizedBitmap;
                }

                // The copy is mutable because a Canvas can only draw into a mutable bitmap. A null
                // copy leads to the blank fallback below.
                Bitmap copiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != copiedBitmap)
                {
                    bitmap.recycle();
                }

                canvasBitmap = copiedBitmap;

                if (canvasBitmap == null)
                {
                    canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }

            }
            else
            {
                canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            }
        }
        else
        {
            // Without bytes, the backing bitmap is a blank, transparent bitmap the size of the
            // view. w and h must be positive, because createBitmap rejects zero sizes.
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        }

        // Each size change replaces both the bitmap and the canvas. Strokes drawn before a resize
        // are lost, and the image is reloaded from imageBytes.
        canvas = new Canvas(canvasBitmap);

    }

    /**
     * Renders the view through draw into a new bitmap of the current size. PNG is lossless, so its
     * quality argument has no effect. A PNG of at most 2,000,000 bytes is returned as is.
     */
    public final byte[] exportBytes()
    {
        if (!dirty) return imageBytes;
        byte[] data = null;
        try
        {
            Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            draw(canvas);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
            data = outputStream.toByteArray();
            bitmap.recycle();
            outputStream.close();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            data = null;
        }
        // fall back to JPEG with decreasing quality until the data fits the size limit
        int quality = 100;
        // The first result found to be at most 2,000,000 bytes is returned; otherwise the method
        // returns null. Example: a 3,000,000-byte PNG leads to a JPEG at quality 100. If that is
        // still 2,400,000 bytes, quality 95 is tried next, and so on in steps of 5.
        do
        {
            if (data != null && data.length <= 2000000)
            {
                return data;
            }
            try
            {
                Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                draw(canvas);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                data = outputStream.toByteArray();
                bitmap.recycle();
                outputStream.close();
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
                data = null;
            }
            quality -= 5;
        } while (quality >= 5);

        return null;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // The background is drawn first, then the backing bitmap, then the stroke in progress.
        // This order lets a stroke show before it is drawn into the bitmap.
        super.draw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
        canvas.drawPath(path, p);

    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction())
        {
            // Starts the path with a tiny curve toward a point one pixel to the left, so a tap
            // without movement still leaves a dot. Down at (50,80) gives control (49,80) and end
            // (49.5,80). When x is below 1, the control x becomes 1.
            case MotionEvent.ACTION_DOWN:
                path.moveTo(x, y);

                lastX = x - 1;
                lastY = y;

                if (lastX < 0) lastX = 1;

                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);

                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds a curve whose control point is the previous point and whose end
                // is the midpoint to the new point, which smooths the line. From (10,10) to
                // (20,30), the end is (15,20).
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Draws the finished stroke into the backing canvas, which needs onSizeChanged to
                // have run. It then clears the path and marks the drawing changed. Other actions,
                // such as cancel, leave the path as it is.
                path.lineTo(lastX, lastY);
                canvas.drawPath(path, p);
                path.reset();
                dirty = true;
                invalidate();
                break;
        }

        // The event is always consumed, so the later moves and the lift keep arriving.
        return true;
    }

    /**
     * Any out-of-range position falls back to 0, so 20 and -1 both select the first colour. The
     * transparent entry gets SRC_OUT, which with a transparent pen clears the pixels in the
     * backing bitmap where the stroke passes. Any other colour resets the transfer mode to normal
     * drawing.
     */
    public final void setPenColor(APainter context, int position)
    {
        if (position < 0 || position >= colors.length)
        {
            position = 0;
        }
        int color = context.getResources().getColor(colors[position]);

        p.setColor(color);

        if (colors[position] == android.R.color.transparent)
        {
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        }
        else
        {
            p.setXfermode(null);

        }
    }
}
