/*
 * attachButton fades the view to half opacity over 75 ms and back to full over another 75 ms. Only
 * then does it call the button's performClick, so the click lands about 150 ms after the tap.
 */
package app.dialogs;

import android.view.View;
import android.widget.Button;

/**
 * Tap feedback for rows, chips and cards: the tapped view blinks, then the action button the
 * caller made (a carrier of the click listener) is clicked.
 */
public final class AppSettings {
	public static void attachButton(View view, Button button) {
		// Each end action runs only when its animation ends normally, so a cancelled fade skips
		// the click.
		view.animate().alpha(0.5f).setDuration(75).withEndAction(
				() -> view.animate().alpha(1f).setDuration(75).withEndAction(button::performClick).start()).start();
	}
}
