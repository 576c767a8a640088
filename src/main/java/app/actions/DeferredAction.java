/*
 * Runnable whose kind picks the work, with owner, target and extra cast according to that kind, so
 * whoever posts it must pass matching types. Only kind 7 has a branch; any other kind runs
 * nothing.
 */
package app.actions;

import android.app.Activity;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.presenter.VoicePropertyPanel;

/**
 * Work posted for later, chosen by kind. 7: a second after the voice panel restarted its engine
 * (release), the panel is shown again from the stored choices and its progress is hidden.
 */
public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    public DeferredAction(int kind, Object owner, Object target, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7:
                VoicePropertyPanel panel = (VoicePropertyPanel) owner;
                Activity activity = (Activity) target;
                // Progress is hidden before refresh, so the panel is redrawn without it.
                panel.hideProgress();
                // Each run makes a new DatabaseManager from the activity instead of reusing one.
                panel.refresh(activity, new DatabaseManager(activity), (AppContext) extra);
                break;
        }
    }
}
