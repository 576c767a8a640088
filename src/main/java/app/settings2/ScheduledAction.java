/*
 * Timer task whose run does one of twenty branches picked by kind: target holds a screen, and
 * handler holds a message handler, an array or a Uri. Most kinds are ticks that check a flag on
 * the screen and post an empty message through the handler, printing and swallowing send failures.
 * Kinds 1, 7 and 12 cancel their timer after one successful message. Kinds 2, 4 and the default
 * stop their timer or polling instead of sending when the screen is inactive. Kinds 3, 10 and 15
 * do one-off work: they set up the painter, open the painter, or open another word editor.
 */
package app.settings2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import androidx.media.n_2;

import app.ui.ProgressMessageHandler;

import app.ui.handlers.Dimens;
import app.ui.handlers.LayoutAnimHandler;
import app.ui.handlers.ReadingStatsPanel;
import app.ui.handlers.SearchTask;
import app.ui.handlers.TimerTickHandler;
import app.ui.handlers.WordEditHandler;

import com.torrefen.AMain;
import com.torrefen.APainter;
import com.torrefen.AStart;
import com.torrefen.AStatistics;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;
import com.torrefen.AWordPackage;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.synch.AUserInfo;
import com.torrefen.tag.ATags;

import java.util.Timer;
import java.util.TimerTask;

public final class ScheduledAction extends TimerTask {
    /**
     * Holds a handler for most kinds, a Uri array for kind 3, a Uri for kind 10 and a Long array
     * for kind 15; each branch casts it to what it expects.
     */
    public final Object handler;
    /**
     * The screen object, whose type also depends on kind; a mismatched type throws
     * ClassCastException, which only kinds 2, 4 and the default catch, because their casts sit
     * inside the try.
     */
    public final Object target;
    public final int kind;

    public ScheduledAction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.handler = obj2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                n_2 handler2 = (n_2) this.handler;
                ACopyDB aCopyDB = (ACopyDB) obj;
                // An inactive screen cancels the timer, yet this final tick still sends its
                // message, because there is no return here.
                if (!aCopyDB.started) {
                    aCopyDB.cancelTimer();
                }
                // Send failures are printed and swallowed, so they do not escape run.
                try {
                    handler2.sendMessage(handler2.obtainMessage());
                    return;
                } catch (Exception e) {
                    e.toString();
                    boolean debug = Dimens.debug;
                    e.printStackTrace();
                    return;
                }
            case 1:
                n_2 handler3 = (n_2) this.handler;
                AWordPackageUsers aWordPackageUsers = (AWordPackageUsers) obj;
                // Kind 1 is one-shot: after one message the timer is cancelled and cleared, and a
                // destroyed screen gets nothing.
                if (!aWordPackageUsers.destroyed) {
                    try {
                        handler3.sendMessage(handler3.obtainMessage());
                        // If sending throws, these lines are skipped, so the timer stays alive and
                        // the next tick tries again.
                        aWordPackageUsers.timer.cancel();
                        aWordPackageUsers.timer = null;
                        return;
                    } catch (Exception e2) {
                        e2.toString();
                        boolean debug2 = Dimens.debug;
                        e2.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                n_2 handler4 = (n_2) this.handler;
                try {
                    AMain aMain = (AMain) obj;
                    // Kind 2 sends only while resumedFlag[0] is set; otherwise it cancels
                    // refreshTimer, tolerating a field already null, and clears it without
                    // sending.
                    if (!aMain.resumedFlag[0]) {
                        Timer timer = aMain.refreshTimer;
                        if (timer != null) {
                            timer.cancel();
                        }
                        aMain.refreshTimer = null;
                        return;
                    }
                    handler4.sendMessage(handler4.obtainMessage());
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case 3:
                APainter aPainter = (APainter) obj;
                // Row width grows with its index as regionWidth * (i + 1) / n, truncated to int,
                // so a 300-pixel region with 3 rows gives widths of 100, 200 and 300.
                for (int i2 = 0; i2 < aPainter.thickViews.size(); i2++) {
                    LinearLayout linearLayout = (LinearLayout) aPainter.thickViews.get(i2);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    layoutParams.height = Dimens.itemHeight;
                    layoutParams.width = (int) ((((double) aPainter.thickRegion.getWidth()) * ((double) (i2 + 1))) / ((double) aPainter.thickViews.size()));
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setAlpha(0.8f);
                }
                aPainter.getComponents().getAppUtils().getClass();
                SharedPreferences sharedPreferences = aPainter.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE);
                // A missing key yields -1, and any negative level leaves the current thickness
                // alone; a level of 0 or more is applied and the stroke width recomputed.
                int painterThickLevel = -1;
                int storedThickLevel = sharedPreferences.getInt("SETT_PAINT_THICK_LEVEL", -1);
                if (storedThickLevel >= 0) {
                    painterThickLevel = storedThickLevel;
                }
                if (painterThickLevel >= 0) {
                    aPainter.setThickLevel(painterThickLevel);
                    aPainter.updateStrokeWidth();
                }
                aPainter.getComponents().getAppUtils().getClass();
                // The saved colour, 0 when unset, is applied with false as the third argument.
                APainter.updateColorSelection(aPainter,
                        aPainter.getSharedPreferences("SWOOTWORDS_SETTINGS", Context.MODE_PRIVATE).getInt("SETT_PAINTER_COLOR", 0),
                        false);
                // Here handler is a one-element Uri array; a null entry means no background image
                // is loaded.
                Uri paramUri = ((Uri[]) this.handler)[0];
                if (paramUri != null) {
                    Bitmap correctOrientation = aPainter.correctOrientation(paramUri, aPainter.loadBitmap(false, paramUri));
                    // Only a non-null, unrecycled bitmap becomes the background; its PNG bytes are
                    // also kept in the static imageBytes.
                    if (correctOrientation != null && !correctOrientation.isRecycled()) {
                        aPainter.background = correctOrientation;
                        APainter.imageBytes = APainter.bitmapToPng(correctOrientation);
                        aPainter.painterBackground.setBackgroundDrawable(new BitmapDrawable(aPainter.getResources(), aPainter.background));
                        return;
                    }
                    return;
                }
                return;
            case 4:
                n_2 handler5 = (n_2) this.handler;
                try {
                    AStart aStart = (AStart) obj;
                    // Kind 4 calls stopPolling instead of sending once foreground[0] is false.
                    if (!aStart.foreground[0]) {
                        aStart.stopPolling();
                        return;
                    }
                    handler5.sendMessage(handler5.obtainMessage());
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            case 5:
                n_2 handler6 = (n_2) this.handler;
                // Kind 5 checks the same flag but only skips the send, leaving the timer running.
                if (((AStart) obj).foreground[0]) {
                    try {
                        handler6.sendMessage(handler6.obtainMessage());
                        return;
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 6:
                // Kind 6 sends on every tick with no flag check.
                n_2 handler7 = (n_2) this.handler;
                try {
                    handler7.sendMessage(handler7.obtainMessage());
                    return;
                } catch (Exception e6) {
                    // Kind 6 hides the progress mask and stops its animation on failure, but only
                    // while it is VISIBLE.
                    AStatistics aStatistics = (AStatistics) obj;
                    int i3 = AStatistics.zeroValue;
                    View view = aStatistics.maskLayout;
                    // A null maskLayout is left alone as well.
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        aStatistics.progressIcon.clearAnimation();
                        aStatistics.maskLayout.setVisibility(View.GONE);
                    }
                    e6.printStackTrace();
                    return;
                }
            case 7:
                SearchTask searchTask = (SearchTask) this.handler;
                AWordAdd aWordAdd = (AWordAdd) obj;
                // Kind 7 mirrors kind 1 for searchTimer: one message, then cancel and clear; a
                // failed send leaves the timer for a retry.
                if (aWordAdd.started) {
                    try {
                        searchTask.sendMessage(searchTask.obtainMessage());
                        aWordAdd.searchTimer.cancel();
                        aWordAdd.searchTimer = null;
                        return;
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 8:
                SearchTask searchTask2 = (SearchTask) this.handler;
                // Kinds 8 and 9 keep ticking while started, sending to the search handler and the
                // layout animation handler respectively.
                if (((AWordAdd) obj).started) {
                    try {
                        searchTask2.sendMessage(searchTask2.obtainMessage());
                        return;
                    } catch (Exception e8) {
                        e8.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 9:
                LayoutAnimHandler layoutAnimHandler = (LayoutAnimHandler) this.handler;
                if (((AWordAdd) obj).started) {
                    try {
                        layoutAnimHandler.sendMessage(layoutAnimHandler.obtainMessage());
                        return;
                    } catch (Exception e9) {
                        e9.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 10:
                AWordAdd aWordAdd2 = (AWordAdd) obj;
                // Kind 10 clears both static painter byte buffers, then opens APainter with the
                // Uri under the "date" extra and request code 0; nothing happens if the screen is
                // not started.
                if (aWordAdd2.started) {
                    APainter.savedPaintBytes = null;
                    APainter.imageBytes = null;
                    Intent intent = new Intent(aWordAdd2, APainter.class);
                    aWordAdd2.getAppComponents().getAppUtils();
                    intent.putExtra("date", (Uri) this.handler);
                    aWordAdd2.startActivityForResult(intent, 0);
                    return;
                }
                return;
            case 11:
                WordEditHandler wordEditHandler = (WordEditHandler) this.handler;
                // Kinds 11, 13 and 14 are repeating ticks gated on activeFlag[0].
                if (((AWordEdit) obj).activeFlag[0]) {
                    try {
                        wordEditHandler.sendMessage(wordEditHandler.obtainMessage());
                        return;
                    } catch (Exception e10) {
                        e10.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                WordEditHandler wordEditHandler2 = (WordEditHandler) this.handler;
                AWordEdit aWordEdit = (AWordEdit) obj;
                // Kind 12 is the one-shot form for autoSaveTimer, cancelled and cleared after its
                // single message.
                if (aWordEdit.activeFlag[0]) {
                    try {
                        wordEditHandler2.sendMessage(wordEditHandler2.obtainMessage());
                        aWordEdit.autoSaveTimer.cancel();
                        aWordEdit.autoSaveTimer = null;
                        return;
                    } catch (Exception e11) {
                        e11.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 13:
                WordEditHandler wordEditHandler3 = (WordEditHandler) this.handler;
                if (((AWordEdit) obj).activeFlag[0]) {
                    try {
                        wordEditHandler3.sendMessage(wordEditHandler3.obtainMessage());
                        return;
                    } catch (Exception e12) {
                        e12.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 14:
                LayoutAnimHandler layoutAnimHandler2 = (LayoutAnimHandler) this.handler;
                if (((AWordEdit) obj).activeFlag[0]) {
                    try {
                        layoutAnimHandler2.sendMessage(layoutAnimHandler2.obtainMessage());
                        return;
                    } catch (Exception e13) {
                        e13.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 15:
                AWordEdit aWordEdit2 = (AWordEdit) obj;
                Long[] next = (Long[]) this.handler;
                // A null id opens nothing. When isReady is set, this editor finishes and the new
                // one starts with a fixed set of intent flags; isReady goes under the "10" extra,
                // with the word id and wordEntity.id under "dictionary_id".
                if (next[0] != null) {
                    Intent intent2 = new Intent(aWordEdit2, AWordEdit.class);
                    if (aWordEdit2.isReady) {
                        aWordEdit2.finish();
                        intent2.setFlags(268468225);
                    }
                    intent2.putExtra("10", aWordEdit2.isReady);
                    intent2.putExtra("id", next[0]);
                    intent2.putExtra("dictionary_id", aWordEdit2.wordEntity.id);
                    aWordEdit2.startActivityForResult(intent2, 0);
                    return;
                }
                return;
            case 16:
                TimerTickHandler timerTickHandler = (TimerTickHandler) this.handler;
                // Kind 16 ticks while flags[0] of the reading stats panel is set.
                if (((ReadingStatsPanel) obj).flags[0]) {
                    try {
                        timerTickHandler.sendMessage(timerTickHandler.obtainMessage());
                        return;
                    } catch (Exception e14) {
                        e14.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            case 17:
                ProgressMessageHandler progressMessageHandler = (ProgressMessageHandler) this.handler;
                AWordPackage aWordPackage = (AWordPackage) obj;
                // Kind 17 cancels the timer once the package screen is destroyed, but unlike kind
                // 2 it leaves the field set and still sends this tick's message.
                if (aWordPackage.isDestroyed) {
                    Timer packageTimer = aWordPackage.timer;
                    if (packageTimer != null) {
                        packageTimer.cancel();
                    }
                }
                try {
                    progressMessageHandler.sendMessage(progressMessageHandler.obtainMessage());
                    return;
                } catch (Exception e15) {
                    e15.printStackTrace();
                    return;
                }
            case 18:
                n_2 handler8 = (n_2) this.handler;
                // Kind 18 ticks while startedFlag[0] is set.
                if (((AUserInfo) obj).startedFlag[0]) {
                    try {
                        handler8.sendMessage(handler8.obtainMessage());
                        return;
                    } catch (Exception e16) {
                        e16.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
            // Kind 19 and any higher value behave like kind 2 for ATags, keyed on visibleFlag[0].
            default:
                n_2 handler9 = (n_2) this.handler;
                try {
                    ATags aTags = (ATags) obj;
                    if (!aTags.visibleFlag[0]) {
                        Timer timer2 = aTags.refreshTimer;
                        if (timer2 != null) {
                            timer2.cancel();
                        }
                        aTags.refreshTimer = null;
                        return;
                    }
                    handler9.sendMessage(handler9.obtainMessage());
                    return;
                } catch (Exception e17) {
                    e17.printStackTrace();
                    return;
                }
        }
    }
}
