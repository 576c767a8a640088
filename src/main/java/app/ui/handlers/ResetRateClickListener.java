/*
 * Asks for confirmation before resetting a word's rate shown in a reading stats panel. It does
 * nothing when allowReset is true or when the panel's defaultScore[0] is 0. Otherwise it builds a
 * throwaway Button whose click runs a selector 29 ButtonActionListener on this object, and passes
 * that button to a confirm dialog labelled yes and no. The stored word, database session and app
 * context are kept for that follow-up listener.
 */
package app.ui.handlers;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.actions.ButtonActionListener;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.Word;
import com.torrefen.R;

public final class ResetRateClickListener implements View.OnClickListener {
    public final boolean allowReset;
    public final Context panelContext;
    public final DatabaseManager dbSession;
    public final ReadingStatsPanel parentPanel;
    public final AppContext userFacade;
    public final Word wordRecord;

    public ResetRateClickListener(ReadingStatsPanel readingStatsPanel, boolean allowReset, Context panelContext, Word wordRecord, DatabaseManager dbSession, AppContext userFacade) {
        this.parentPanel = readingStatsPanel;
        this.allowReset = allowReset;
        this.panelContext = panelContext;
        this.wordRecord = wordRecord;
        this.dbSession = dbSession;
        this.userFacade = userFacade;
    }

    @Override
    public final void onClick(View view) {
        // For example, a panel whose defaultScore[0] is 0 opens no dialog, and neither does any
        // panel while allowReset is true.
        if (this.allowReset || this.parentPanel.defaultScore[0] == 0) {
            return;
        }
        Button button = new Button(this.panelContext);
        button.setOnClickListener(new ButtonActionListener(29, this));
        this.userFacade.getDialogs().showConfirm(this.panelContext, this.panelContext.getString(R.string.are_you_sure_you_want_to_reset_rate), button, null, null, R.string.yes, R.string.no);
    }
}
