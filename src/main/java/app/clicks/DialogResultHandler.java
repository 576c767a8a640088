/*
 * A single callback that receives a dialog's integer outcome code.
 */
package app.clicks;

/** Told the result of a dialog button (ClickCallback action 0 reports 1 after the button's listener ran). */
public interface DialogResultHandler {
    void onResult(int result);
}
