/*
 * Moves an AProperty screen's pager to a stored page and sets its header text. It then posts a
 * ViewToggleRunnable 50 ms later, and does nothing if the screen's started flag is false.
 */
package app.ui;

import android.os.Handler;

import com.torrefen.property.AProperty;

public final class DelayedTextUpdater implements Runnable {
    public final AProperty property;
    public final int index;
    public final String text;
    public final boolean visible;

    public DelayedTextUpdater(AProperty item, int k, String str, boolean bool) {
        property = item;
        index = k;
        text = str;
        visible = bool;
    }

    @Override
    public final void run() {
        if (!property.started[0]) {
            return;
        }
        property.mainPager.setCurrentItem(index);

        property.headerText.setText(text);
        Handler handler = new Handler();

        handler.postDelayed(new ViewToggleRunnable(0, property, visible), 50L);
    }
}
