/*
 * Finds the stored voice row for a dictionary in two steps. It reads the setting holding the voice
 * name, then queries VoiceSupp under the row table's lock for the first match by id. It gives null
 * when the id is null, the setting is missing or its text is null, or no row matches.
 */
package app.profile;

import android.database.Cursor;

import app.db.BaseDao;
import app.db.DatabaseManager;
import app.db.PropertyDao;
import app.model.CardStat;
import app.model.VoiceRecord;
import app.ui.handlers.Dimens;

/**
 * Loads the server voice chosen for a dictionary: the user's VoiceSupp row of the dictionary whose
 * voice name is the one stored in setting 34 for it; null when no dictionary is given, or none is
 * chosen or stored.
 */
public final class ProfileLoader {
    public static VoiceRecord load(Long dictionaryId, DatabaseManager db) {
        // A null dictionary id skips the setting lookup entirely.
        CardStat chosen = dictionaryId == null ? null : db.getBooleanTable().findSetting(34, dictionaryId, Dimens.getUserId());
        if (chosen == null || chosen.text == null) {
            return null;
        }
        PropertyDao dao = db.getRowIndexTable();
        // The lock is held across both the query and the cursor read. The outer finally releases
        // it even if the query throws.
        dao.lock();
        try {
            // NOCASE makes the voice name match without regard to case. Ordering by id picks the
            // lowest id when several rows match.
            Cursor cursor = DatabaseManager.database.query("VoiceSupp", dao.columns,
                    "d_id = ? AND voice_name = ? COLLATE NOCASE AND " + BaseDao.userFilter(null, Dimens.getUserId()),
                    new String[]{String.valueOf(dictionaryId), chosen.text}, null, null, "id");
            try {
                return cursor.moveToFirst() ? PropertyDao.fromCursor(cursor) : null;
            } finally {
                // The inner finally closes the cursor before the outer one unlocks.
                cursor.close();
            }
        } finally {
            dao.unlock();
        }
    }
}
