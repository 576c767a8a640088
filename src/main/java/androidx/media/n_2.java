/*
 * Handler bound to the main looper, so messages sent from timer threads are handled on the UI
 * thread. It dispatches on the mode fixed at construction, not on the message contents. The Step
 * constructor sets mode -1, which falls to the default branch and executes that step. Every other
 * mode casts owner to the screen it expects, so pairing a mode with the wrong owner fails with a
 * ClassCastException on the first message.
 */
package androidx.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.study.StudySession;
import task.base.Step;

import com.torrefen.AMain;
import com.torrefen.AStart;
import com.torrefen.AStatistics;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.synch.AUserInfo;

/**
 * The app's timer handler, moved into this package by the shrinker. Timers post to it from their own thread and it
 * works on the main thread: either by running the given step, or by mode on the owner screen.
 */
public final class n_2 extends Handler {
    public final int mode;
    public final Object owner;

    public n_2(Step step) {
        // Binding to the main looper rather than to the current thread's looper lets a handler
        // created off the UI thread still do its work on it.
        super(Looper.getMainLooper());
        this.mode = -1;
        this.owner = step;
    }

    public n_2(int mode, Object owner) {
        super(Looper.getMainLooper());
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 2:
                // Copy screen: shows the copy counters every 100 ms.
                ((ACopyDB) this.owner).updateProgress();
                return;
            case 5:
                // Main screen, every 5 s while signed in: runs the startup sync again.
                AMain main = (AMain) this.owner;
                // resumedFlag is a one-element array. The refresh is skipped on any tick where the
                // screen is not resumed or StudySession.inProgress is set.
                if (main.resumedFlag[0] && !StudySession.inProgress) {
                    main.scheduleRefresh();
                }
                return;
            case 6: {
                // Start screen, every 3 ms: the shown counter steps from count to state, then polling ends and the
                // next animation tick shows the new step.
                AStart start = (AStart) this.owner;
                // Moves count one unit toward state per message: with count 5 and state 3, two
                // messages show 4 and then 3, and the second one stops polling.
                if (start.count > start.state) start.count--;
                else if (start.count < start.state) start.count++;
                if (start.label != null) {
                    // A count of 0 shows the bare label; otherwise, for example, label "Words"
                    // with count 4 shows "Words: 4".
                    start.infoText.setText(start.count > 0 ? start.label + ": " + start.count : start.label);
                }
                // Checked after the step, so polling stops on the message that reaches state, and
                // on the first message if the two were already equal.
                if (start.count == start.state) start.stopPolling();
                return;
            }
            case 7:
                // Statistics: the figures are counted again for the selected dictionary, then the mask goes.
                ((AStatistics) this.owner).hideMask();
                return;
            case 9:
                // Account screen: the sync row follows the session state.
                AUserInfo info = (AUserInfo) this.owner;
                info.updateSyncState(info, StudySession.inProgress);
                return;
            default:
                ((Step) this.owner).execute();
                return;
        }
    }
}
