/*
 * Runs when a page of rates has been sent. A non-empty page stores lastRateTime as stamp 10 for
 * the user. A page of at least 2000 rows starts another rate page; a shorter or empty page moves
 * on to word sync.
 */
package app.study;

import android.view.View;

import java.util.List;

import app.store.SyncStore;

/**
 * The end of a page of word rates: the newest rate time sent is kept (slot 10), then the next
 * page follows, or the new words when the page was not full.
 */
public final class DelayedTask implements View.OnClickListener {
    public final StudySession session;
    public final long lastRateTime;
    public final List page;

    public DelayedTask(StudySession session, long lastRateTime, List page) {
        this.session = session;
        this.lastRateTime = lastRateTime;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty page leaves the stored stamp unchanged.
        if (page != null && page.size() > 0) {
            SyncStore.putLong(10, session.userSid, lastRateTime, session.database);
        }
        // 2000 marks a full page: 2000 rows fetch another page, 1999 move on to the words.
        if (page != null && page.size() >= 2000) {
            session.startWordRateSync();
        } else {
            session.startWordSync();
        }
    }
}
