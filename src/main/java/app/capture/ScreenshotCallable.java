/*
 * call() draws the view onto a bitmap, compresses it losslessly to PNG and returns the bytes as a
 * single Base64 string.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/**
 * Takes a screenshot of a view: its drawing as a PNG in Base64.
 */
public class ScreenshotCallable implements Callable<String> {
    private final View view;

    public ScreenshotCallable(View view) {
        this.view = view;
    }

    @Override
    public String call() {
        // A view that has not been laid out has a width or height of 0, which createBitmap
        // rejects, so each side is at least 1 pixel; RGB_565 keeps no alpha.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the string free of line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
