/*
 * Runnable that acts on an AFirstSelectLang screen according to the action code fixed at
 * construction: code 0 finishes the screen, and every other code shows its progress dialog.
 */
package app.ui.handlers;

import com.torrefen.AFirstSelectLang;

public final class LangFinishRunnable implements Runnable {

    public final AFirstSelectLang lang;
    public final int actionId;

    public LangFinishRunnable(AFirstSelectLang lang, int actionId) {
        this.actionId = actionId;
        this.lang = lang;
    }

    @Override
    public void run() {
        // Any value other than 0, including negative ones, falls to the progress dialog branch.
        switch (actionId) {
            case 0:
                lang.finish();
                break;
            default:
                lang.showProgressDialog();
                break;
        }
    }
}
