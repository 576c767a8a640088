package handlers;

import android.view.View;

/** Told (onClick(null)) when a words-with-images request has stored its reply. */
public interface SuccessClickHandler extends View.OnClickListener {
}
