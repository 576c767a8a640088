/*
 * A BaseDao subclass whose one query hands the user's server id straight to BaseDao.getAll.
 */
package app.res;

import java.util.ArrayList;

import app.db.BaseDao;
import app.db.DatabaseManager;

/** The user's words with their server ids, which the uploads of pictures, exercises and rate changes refer to. */
public final class DraftDao extends BaseDao {
    public DraftDao(DatabaseManager manager, Object helper, int kind) {
        super(manager, manager.context, 1);
    }

    /**
     * Returns getAll's raw, untyped list unchanged.
     */
    public ArrayList listDrafts(Long userSrvId) {
        return getAll(userSrvId);
    }
}
