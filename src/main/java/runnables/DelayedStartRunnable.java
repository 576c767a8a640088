/*
 * Chooses the next step once the words are written. An empty map simulates a tap on the close
 * button; otherwise image loading starts at index 0 with the whole map.
 */
package runnables;

import android.widget.Button;

import java.util.Map;

import com.torrefen.AWordPackage;

/**
 * Posted after AWordPackage has written a package's words (kind 11): with words saved, their
 * images are fetched one by one (loadImages); with none, the close button is pressed.
 */
public final class DelayedStartRunnable implements Runnable {
    public final int kind;
    public final AWordPackage activity;
    public final Map words;
    public final Button closeButton;

    public DelayedStartRunnable(int kind, AWordPackage activity, Map words, Button closeButton) {
        this.kind = kind;
        this.activity = activity;
        this.words = words;
        this.closeButton = closeButton;
    }

    @Override
    public void run() {
        if (this.words.isEmpty()) {
            // performClick runs the button's click listener as if it were tapped, so closing goes
            // through the same path as a manual close.
            this.closeButton.performClick();
        } else {
            this.activity.loadImages(0, this.words);
        }
    }
}
