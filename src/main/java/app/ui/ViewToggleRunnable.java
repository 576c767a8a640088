/*
 * Runs one of five deferred view updates, chosen by kind. Each kind reads target as a different
 * type and applies the boolean flag. Kind 0 hides four AProperty layouts when flag is false. Kind
 * 2 may set up the ATrain1 edit menu and re-highlight the word. Kind 3 starts a MultiTask for a
 * card page, and kind 1 passes target and flag to sc_2.a. Any other kind shows or hides a
 * LinearLayout.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.torrefen.ATrain1;
import com.torrefen.property.AProperty;

import app.dictionary.MultiTask;
import app.ui.handlers.CardPageView;
import app.ui.handlers.TrainPanelListener;

import io.appmetrica.analytics.impl.sc_2;

public final class ViewToggleRunnable implements Runnable {
    private final boolean flag;
    private final Object target;
    private final int kind;

    public ViewToggleRunnable(final int kind, Object target, final boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // target must be the type its kind expects, or running throws ClassCastException.
                final AProperty aProperty = (AProperty) target;
                if (aProperty.started[0]) {
                    // A true flag leaves all four layouts as they are, so this kind never shows
                    // anything.
                    if (!flag) {
                        aProperty.fieldLayout.setVisibility(View.GONE);
                        aProperty.selectedMainLayout.setVisibility(View.GONE);
                        aProperty.selectedDictionaryLayout.setVisibility(View.GONE);
                        aProperty.selectedGrid.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 1: {
                sc_2.a((sc_2) target, flag);
                break;
            }
            case 2: {
                final ATrain1 aTrain = (ATrain1) target;
                if (aTrain.started) {
                    if (flag) {
                        aTrain.setupEditMenu();
                    }
                    // Highlighting depends only on answerShown, not on flag.
                    if (aTrain.answerShown) {
                        aTrain.highlightCurrentWord();
                    }
                }
                break;
            }
            case 3: {
                {
                    final CardPageView cardPageView = (CardPageView) target;
                    // A true flag is enough to start the task once the activity is started; with a
                    // false flag, flags[0] must also be set.
                    if (cardPageView.activity.isStarted && (flag || cardPageView.activity.flags[0])) {
                        new MultiTask(new TrainPanelListener(3, cardPageView), null).execute(new String[0]);
                    }
                    break;
                }
            }
            default: {
                // Any kind above 3, or below 0, lands here, so target must then be a LinearLayout.
                final View view = (LinearLayout) target;
                view.setAlpha(flag ? 1.0f : 0.0f);
                // INVISIBLE, so a hidden view keeps its layout space.
                view.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                break;
            }
        }
    }
}
