/*
 * Writes one batch of parsed server records into the table chosen by kind, and records whether the
 * batch touched anything. apply walks the list and sends each record either to the table's delete
 * path or to its store path; process and processLinks only route into apply. The two static
 * helpers return the newest timestamp in a batch, or null when there is none.
 */
package app.study;

import java.util.List;

import app.db.BaseDao;
import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.parse.LinkItem;
import app.parse.ParsedItem;
import app.parse.ParsedRateChange;
import app.ui.handlers.Dimens;

/**
 * Stores one kind of the records the server sent: 0 exercises, 1 word packages, 2 rate changes,
 * 3 word rates, 4 dictionaries, 5 tags, 6 words, 7 pictures. Removed records are deleted.
 */
public final class SyncProcessor {
    public final int kind;
    /** Whether the last call stored or deleted anything. */
    public boolean changed;

    public SyncProcessor(int kind) {
        this.kind = kind;
    }

    /**
     * Every element must be a ParsedItem or the cast throws. changed is reset first, so after an
     * empty list it stays false, while any record at all sets it, whether it was deleted or
     * stored.
     */
    public void apply(long userId, List items, int[] counts, DatabaseManager db, AppContext context) {
        changed = false;
        BaseDao dao = dao(db);
        for (Object record : items) {
            ParsedItem item = (ParsedItem) record;
            if (item.isDeleted()) {
                dao.removeSynced(item.getServerId());
            } else {
                dao.applyItem(item, Dimens.getUserSrvId());
            }
            changed = true;
        }
    }

    public void process(long userId, List items, int[] counts, DatabaseManager db, AppContext context) {
        apply(userId, items, counts, db, context);
    }

    /**
     * Kinds 3 and 6, and any kind not listed, fall through to getMetaTable, so word rates and
     * words go to the same table.
     */
    private BaseDao dao(DatabaseManager db) {
        switch (kind) {
            case 0: return db.getFileStore();
            case 1: return db.getUniqueTable();
            case 2: return db.getNodeTable();
            case 4: return db.getHashTable();
            case 5: return db.getCountTable();
            case 7: return db.getStreamTable();
            default: return db.getMetaTable();
        }
    }

    /** Stores the word rates the server sent on the words. */
    public static void processLinks(long userId, List<LinkItem> links, int[] counts, DatabaseManager db) {
        // Kind 3 resolves to getMetaTable, and each LinkItem must pass apply's ParsedItem cast.
        new SyncProcessor(3).apply(userId, links, counts, db, null);
    }

    /** The time of the newest rate change, or null. */
    public static Long latestRateChange(List<ParsedRateChange> changes) {
        Long latest = null;
        if (changes != null) {
            for (ParsedRateChange change : changes) {
                // Times 5, 9 and 7 give 9; an empty or null list keeps null.
                latest = latest == null || change.time > latest ? change.time : latest;
            }
        }
        return latest;
    }

    /** The newest rate time of the word rates, or null. */
    public static Long latestLink(List<LinkItem> links) {
        Long latest = null;
        if (links != null) {
            for (LinkItem link : links) {
                // Links without lastRateModified are skipped, so a list made only of such links
                // also gives null.
                if (link.lastRateModified != null && (latest == null || link.lastRateModified > latest)) {
                    latest = link.lastRateModified;
                }
            }
        }
        return latest;
    }
}
