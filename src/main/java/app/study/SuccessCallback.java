/*
 * A sync pass is chained through instances of this listener, each created with the next kind. Kind
 * 4 sends new dictionaries, then kind 1 changed ones, kind 2 new tags and kind 5 changed tags;
 * kind 6 and any unknown kind go to word rates. Every send step first sets the static stage,
 * checks whether sync is blocked and collects matching rows. It then either skips to the next step
 * or starts a SyncTask holding the next step.
 */
package app.study;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.torrefen.R;
import com.torrefen.synch.AUserRetypePass;

import java.util.ArrayList;

import app.db.BaseDao;
import app.model.Dictionary2;
import app.sync2.SyncTask;

/**
 * Steps of a sync pass: 0 the "password changed" message's button opens the re-enter screen;
 * 4 (removals sent), 1, 2 and 5 send the new and changed dictionaries, then tags; 6 goes on with
 * the word rates; 3 (packages sent) starts the download.
 */
public final class SuccessCallback implements View.OnClickListener {
    public final StudySession session;
    public final int kind;

    public SuccessCallback(StudySession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                Intent intent = new Intent(session.activity, AUserRetypePass.class);
                intent.putExtra("info", session.activity.getString(R.string.your_account_password_has_been_changed_please_enter_a_new_password));
                // REORDER_TO_FRONT brings an existing re-enter screen forward instead of stacking
                // another.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                session.activity.startActivityForResult(intent, 0);
                return;
            }
            case 3:
                session.startSync();
                return;
            case 4:
                // stage is static, so every session sees the step reached by the latest one.
                StudySession.stage = 2;
                send(session.database.getHashTable(), true, new SuccessCallback(session, 1));
                return;
            case 1:
                StudySession.stage = 3;
                send(session.database.getHashTable(), false, new SuccessCallback(session, 2));
                return;
            case 2:
                StudySession.stage = 4;
                send(session.database.getCountTable(), true, new SuccessCallback(session, 5));
                return;
            case 5:
                StudySession.stage = 5;
                send(session.database.getCountTable(), false, new SuccessCallback(session, 6));
                return;
            default:
                session.startWordRateSync();
        }
    }

    /** Sends the user's new (or changed) rows of the table, then goes on with next. */
    private void send(BaseDao dao, boolean added, View.OnClickListener next) {
        // When blocked, onFailure gets a null view and the chain stops here.
        if (session.isSyncBlocked()) {
            session.onFailure.onClick(null);
            return;
        }
        ArrayList rows = new ArrayList();
        for (Object row : dao.getAll(session.userSid)) {
            Dictionary2 item = (Dictionary2) row;
            // New rows have no server id. Changed rows have one and are pending upload. Every row
            // must be a Dictionary2, or the cast throws.
            if (added ? item.srvId == null : item.srvId != null && item.isUploadPending()) {
                rows.add(item);
            }
        }
        // With nothing to send, the next step runs at once on this thread. A pass with no changes
        // can run the whole chain in one call.
        if (rows.isEmpty()) {
            next.onClick(null);
            return;
        }
        // The two constructors differ only in where rows sits among the arguments, and that
        // position picks sending new rows or changed ones.
        SyncTask task = added
                ? new SyncTask(session.activity, session.userSid, session.dictId, session.pendingId, session.googleId,
                        session.facebookId, rows, session.database, session.cache, next, session.fallback,
                        session.retryCallback, session.onFailure)
                : new SyncTask(session.activity, session.userSid, session.dictId, session.pendingId, rows,
                        session.googleId, session.facebookId, session.database, session.cache, next, session.fallback,
                        session.retryCallback, session.onFailure);
        // Runs on the shared thread pool with a single empty-text argument.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
}
