/*
 * Maps rows of the Image table to CardImageSource objects and back for the base table class. read
 * turns a cursor into a list, and values turns one row into column values. The query methods add
 * lookups by word and by screen. Methods that reach DatabaseManager.database directly hold lock()
 * while they work and release it in a finally block.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.AppContext;
import app.model.CardImageSource;
import app.model.Dictionary2;
import app.model.ImageCacheEntry;

/** The Image table: pictures of words with their thumbnails. */
public class ImageDao extends BaseDao {
    /**
     * Column order fixes the cursor indexes readImages reads: id at 0 through removed at 8, and
     * the sync columns from user_srv_id at 9.
     */
    static final String[] COLUMNS = {"id", "word_id", "dictionary_id", "package_id", "image_name", "created_at",
            "image", "thumb", "removed", "user_srv_id", "srv_id", "wait_send", "srv_last_modif"};

    public ImageDao(DatabaseManager manager, Context context) {
        super(manager, context, -1, "Image", COLUMNS);
    }

    @Override
    ArrayList read(Cursor cursor) {
        return readImages(cursor);
    }

    /**
     * Static so other readers can turn an Image cursor into rows. The cursor must list columns in
     * COLUMNS order; it is read from its current position to the end and is not closed here.
     */
    public static ArrayList readImages(Cursor cursor) {
        ArrayList images = new ArrayList<>();
        while (cursor.moveToNext()) {
            CardImageSource image = new CardImageSource();
            image.id = cursor.getLong(0);
            image.wordId = cursor.getLong(1);
            // dictionary_id may be NULL and then stays null. removed counts as true only when the
            // column holds 1, so NULL reads as false.
            image.dictionaryId = cursor.isNull(2) ? null : cursor.getLong(2);
            image.packageId = cursor.getLong(3);
            image.imageName = cursor.getLong(4);
            image.createdAt = cursor.getLong(5);
            image.image = cursor.getBlob(6);
            image.thumb = cursor.getBlob(7);
            image.removed = !cursor.isNull(8) && cursor.getInt(8) == 1;
            // The base class reader is given 9, the index of user_srv_id, where the sync columns
            // begin.
            readSync(image, cursor, 9);
            images.add(image);
        }
        return images;
    }

    @Override
    ContentValues values(Dictionary2 row) {
        // id and the sync columns are not put, so this never writes the row's key or its sync
        // state.
        CardImageSource image = (CardImageSource) row;
        ContentValues values = new ContentValues();
        values.put("word_id", image.wordId);
        values.put("dictionary_id", image.dictionaryId);
        values.put("package_id", image.packageId);
        values.put("image_name", image.imageName);
        values.put("created_at", image.createdAt);
        values.put("image", image.image);
        values.put("thumb", image.thumb);
        values.put("removed", image.removed ? 1 : 0);
        return values;
    }

    /** The images of a word in the order they were added. */
    public ArrayList getByWordId(long wordId) {
        // Rows are ordered by id.
        return query("word_id = ?", new String[]{String.valueOf(wordId)}, "id");
    }

    /** Inserts every image; isNew marks them not yet sent. */
    public void insertAll(List images, boolean isNew, AppContext context) {
        // A null list does nothing. Each element must be a CardImageSource, or the cast throws
        // ClassCastException.
        if (images == null) {
            return;
        }
        for (Object image : images) {
            insert((CardImageSource) image, isNew);
        }
    }

    /** The images a word screen kept under its activity id (ImageCache rows) over a rotation, in order. */
    public ArrayList<ImageCacheEntry> getByActivity(int activityId) {
        ArrayList<ImageCacheEntry> entries = new ArrayList<>();
        lock();
        try {
            // Reads the ImageCache table, not Image, in id order; image_id and status stay null
            // where the columns are NULL.
            Cursor cursor = DatabaseManager.database.rawQuery("SELECT image_id, status, image, thumb FROM ImageCache"
                    + " WHERE act_id = ? ORDER BY id", new String[]{String.valueOf(activityId)});
            while (cursor.moveToNext()) {
                ImageCacheEntry entry = new ImageCacheEntry();
                entry.imageId = cursor.isNull(0) ? null : cursor.getLong(0);
                entry.status = cursor.isNull(1) ? null : cursor.getInt(1);
                entry.image = cursor.getBlob(2);
                entry.thumb = cursor.getBlob(3);
                entries.add(entry);
            }
            cursor.close();
        } finally {
            unlock();
        }
        return entries;
    }

    public void deleteByWord(long wordId) {
        lock();
        try {
            // Removes the word's rows outright instead of setting removed.
            DatabaseManager.database.delete(tableName, "word_id = ?", new String[]{String.valueOf(wordId)});
        } finally {
            unlock();
        }
    }
}
