/*
 * Decides, when one upload page of a step finishes, whether to request another page of the same
 * step or hand over to the next step. Each kind compares the page size with the pageSize of its
 * own table, and the chain ends by starting the rate change sync. Only next() clears
 * session.lastStamp, so repeating a step keeps its cursor.
 */
package app.study;

import android.view.View;

import java.util.List;

/**
 * The end of one upload page: a full page is followed by the next page of the same step, a
 * shorter one by the next step (1 new words, 0 changed words, 2 new pictures, 3 changed
 * pictures, 4 new exercises).
 */
public final class SyncStepListener implements View.OnClickListener {
    public final StudySession session;
    public final List page;
    public final int kind;

    public SyncStepListener(StudySession session, List page, int kind) {
        this.session = session;
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        boolean more;
        switch (kind) {
            case 1:
                // A page counts as full when it holds at least pageSize records: with pageSize
                // 100, 100 records repeat the step and 40 move on. A null page counts as the last
                // one.
                more = page != null && page.size() >= session.database.getMetaTable().pageSize;
                if (more) session.startWordSync(); else next().startWordFullSync();
                return;
            case 0:
                more = page != null && page.size() >= session.database.getMetaTable().pageSize;
                if (more) session.startWordFullSync(); else next().startImageSync();
                return;
            case 2:
                more = page != null && page.size() >= session.database.getStreamTable().pageSize;
                if (more) session.startImageSync(); else next().startImageFullSync();
                return;
            case 3:
                more = page != null && page.size() >= session.database.getStreamTable().pageSize;
                if (more) session.startImageFullSync(); else next().startExerciseSync();
                return;
            // Kind 4 and any other value use the file store's page size.
            default:
                more = page != null && page.size() >= session.database.getFileStore().pageSize;
                if (more) session.startExerciseSync(); else next().startRateChangeSync();
        }
    }

    /** The next step starts with a fresh page cursor (its ids may equal this step's), as ActionClickListener 15 does. */
    private StudySession next() {
        session.lastStamp = null;
        return session;
    }
}
