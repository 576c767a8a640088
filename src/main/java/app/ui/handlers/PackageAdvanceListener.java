/*
 * Click handler that moves the package screen on to the item after index, passing the saved map to
 * loadImages. While the screen is paused it loads nothing and clears nextRequested instead.
 */
package app.ui.handlers;

import android.view.View;

import com.torrefen.AWordPackage;

import java.util.Map;

/* AWordPackage */
public final class PackageAdvanceListener implements View.OnClickListener {
    public final AWordPackage screen;
    public final int index;
    public final Map extras;
    
    public PackageAdvanceListener(AWordPackage activity, int translateLanguageCode, Map savedMap) {
        screen = activity;
        index = translateLanguageCode;
        extras = savedMap;
    }
    
    @Override
    public void onClick(View view) {
        if (screen.paused) {
            screen.nextRequested = false;
            return;
        }
        screen.loadImages(index + 1, extras);
    }
}
