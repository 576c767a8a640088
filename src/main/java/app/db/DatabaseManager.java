/*
 * Manages one SQLite connection and its transaction flag, both held in static fields and so shared
 * by every instance, plus table objects that each instance creates lazily. runInDatabase opens the
 * connection when needed, runs a task, and then lets releaseIdleTables drop the cached table
 * objects if none reports being in use. The transaction methods are static and gated by
 * transactionOpen, so a begin issued while one is already open joins that transaction instead of
 * nesting. refresh closes and reopens the shared connection after its file changes.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.task.Task2;

import app.files.FileUtils;

public final class DatabaseManager {
    /**
     * Static, like database and helper: true from beginTransaction until commit or rollback, and
     * reset by refresh.
     */
    public static boolean transactionOpen;
    public static SQLiteDatabase database;
    public static DbConfig helper;
    /**
     * Created by getLock on first use; releaseIdleTables does not touch it.
     */
    public FileUtils lock;
    public final Context context;
    /**
     * Table fields start null and are filled by their getters on first call; releaseIdleTables can
     * set them back to null, so callers should go through the getter rather than read a field
     * directly.
     */
    public ExerciseDao fileStore;
    public BatchWriter stringTable;
    public ImageDao streamTable;
    public BatchWriter numberTable;
    public BaseDao countTable;
    public BatchWriter bufferTable;
    public BatchWriter timeTable;
    public BatchWriter doubleTable;
    public WordDao metaTable;
    public PropertyDao rowIndexTable;
    public PropertyDao rowTable;
    public PropertyDao nodeTable;
    public SyncStatsDao listTable;
    public SyncStatsDao queueTable;
    public DictionaryDao hashTable;
    public BaseDao uniqueTable;
    public BaseDao indexTable;
    public BatchWriter blobTable;
    public BatchWriter booleanTable;
    public PropertyDao sideTable;
    public BatchWriter dateTable;
    public PropertyDao recordTable;
    /** The words' server ids, for the uploads of pictures, exercises and rate changes. */
    public app.res.DraftDao draftDao;
    /**
     * Synchronized on the instance; returns false and opens nothing when there is no context or
     * the shared connection is already open, so only the first caller builds a new helper.
     */
    public final synchronized boolean openDatabase() {
        if (context == null) return false;
        if (isDatabaseOpen()) return false;
        DbConfig config = new DbConfig(context, DbConfig.DATABASE_NAME, null, 26);
        config.context = context;
        // helper is stored before database, so isDatabaseOpen stays false until
        // getWritableDatabase has returned.
        helper = config;
        database = helper.getWritableDatabase();
        return true;
    }
    public final void runInDatabase(Task2 task) {
        // An already open connection is used as is, and cached table objects are left in place for
        // the caller that opened it.
        if (isDatabaseOpen()) {
            task.run();
            return;
        }
        // This call opened the connection, so the finally releases idle table objects even if the
        // task throws; the connection itself stays open.
        try {
            openDatabase();
            task.run();
        } finally {
            releaseIdleTables();
        }
    }
    // Drops all table objects unless one of them is still in use.
    public final synchronized void releaseIdleTables() {
        // A single busy table object keeps the whole set. For example, if only metaTable is in
        // use, none of the fields below is cleared.
        if (fileStore != null && this.fileStore.isInUse())
            return;
        if (metaTable != null && this.metaTable.isInUse())
            return;
        if (indexTable != null && this.indexTable.isInUse())
            return;
        if (hashTable != null && this.hashTable.isInUse())
            return;
        if (streamTable != null && this.streamTable.isInUse())
            return;
        if (stringTable != null && this.stringTable.isInUse())
            return;
        if (countTable != null && this.countTable.isInUse())
            return;
        if (numberTable != null && this.numberTable.isInUse())
            return;
        if (blobTable != null && this.blobTable.isInUse())
            return;
        if (booleanTable != null && this.booleanTable.isInUse())
            return;
        if (uniqueTable != null && this.uniqueTable.isInUse())
            return;
        if (nodeTable != null && this.nodeTable.isInUse())
            return;
        if (timeTable != null && this.timeTable.isInUse())
            return;
        if (queueTable != null && this.queueTable.isInUse())
            return;
        if (dateTable != null && this.dateTable.isInUse())
            return;
        if (recordTable != null && this.recordTable.isInUse())
            return;
        if (sideTable != null && this.sideTable.isInUse())
            return;
        if (listTable != null && this.listTable.isInUse())
            return;
        if (bufferTable != null && this.bufferTable.isInUse())
            return;
        if (rowTable != null && this.rowTable.isInUse())
            return;
        if (rowIndexTable != null && this.rowIndexTable.isInUse())
            return;

        // Reached only when no checked table reports isInUse; the next getter call then builds a
        // fresh object.
        fileStore = null;
        metaTable = null;
        indexTable = null;
        hashTable = null;
        streamTable = null;
        stringTable = null;
        countTable = null;
        numberTable = null;
        blobTable = null;
        booleanTable = null;
        uniqueTable = null;
        nodeTable = null;
        timeTable = null;
        queueTable = null;
        dateTable = null;
        recordTable = null;
        sideTable = null;
        listTable = null;
        bufferTable = null;
        rowTable = null;
        rowIndexTable = null;
    }
    /**
     * context may be null, in which case openDatabase refuses to open.
     */
    public DatabaseManager(Context context) {
        this.context = context;
    }
    /**
     * Static synchronized methods lock the class, which is a different lock from the synchronized
     * instance methods. database must already be open. A second call while a transaction is open
     * does nothing, so a single commit ends both.
     */
    public synchronized static void beginTransaction() {
        if (!transactionOpen) {
            database.beginTransaction();
            transactionOpen = true;
        }
    }
    /**
     * Does nothing without an open transaction; otherwise marks it successful before ending it, so
     * its changes are kept.
     */
    public synchronized static void commitTransaction() {
        if (transactionOpen) {
            database.setTransactionSuccessful();
            database.endTransaction();
            transactionOpen = false;
        }
    }
    /** Ends the open transaction without marking it successful, so its changes are undone. */
    public synchronized static void rollbackTransaction() {
        // Without an open transaction this does nothing, so calling it after a commit has no
        // effect.
        if (transactionOpen) {
            database.endTransaction();
            transactionOpen = false;
        }
    }
    /**
     * Reads only static state, so the answer is the same for every instance; it is true only when
     * both handles are set and SQLite reports the connection open.
     */
    public static boolean isDatabaseOpen() {
        return database != null && helper != null && database.isOpen();
    }
    /**
     * Like each getter below, this builds its object on the first call and then returns the cached
     * one; the getters are not synchronized.
     */
    public final SyncStatsDao getListTable() {
        if (listTable == null)
            listTable = new SyncStatsDao(this, context, null);
        return listTable;
    }
    /**
     * The eight BatchWriter getters each pass a different int from 0 to 7, so each field holds its
     * own writer.
     */
    public final BatchWriter getTimeTable() {
        if (timeTable == null)
            timeTable = new BatchWriter(this, context, 6);
        return timeTable;
    }
    public final BatchWriter getDoubleTable() {
        if (doubleTable == null)
            doubleTable = new BatchWriter(this, context, 7);
        return doubleTable;
    }
    public final BatchWriter getBufferTable() {
        if (bufferTable == null)
            bufferTable = new BatchWriter(this, context, 0);
        return bufferTable;
    }
    public final BatchWriter getDateTable() {
        if (dateTable == null)
            dateTable = new BatchWriter(this, context, 5);
        return dateTable;
    }
    public final BatchWriter getBooleanTable() {
        if (booleanTable == null)
            booleanTable = new BatchWriter(this, context, 4);
        return booleanTable;
    }
    public final BatchWriter getBlobTable() {
        if (blobTable == null)
            blobTable = new BatchWriter(this, context, 3);
        return blobTable;
    }
    public final BatchWriter getNumberTable() {
        if (numberTable == null)
            numberTable = new BatchWriter(this, context, 2);
        return numberTable;
    }
    public final BatchWriter getStringTable() {
        if (stringTable == null)
            stringTable = new BatchWriter(this, context, 1);
        return stringTable;
    }
    public final DictionaryDao getHashTable() {
        if (hashTable == null)
            hashTable = new DictionaryDao(this, context);
        return hashTable;
    }
    public final ImageDao getStreamTable() {
        if (streamTable == null)
            streamTable = new ImageDao(this, context);
        return streamTable;
    }
    public final BaseDao getCountTable() {
        if (countTable == null)
            countTable = new BaseDao(this, context, 0);
        return countTable;
    }
    public final PropertyDao getRowTable() {
        if (rowTable == null)
            rowTable = new PropertyDao(this, context, 0);
        return rowTable;
    }
    public final PropertyDao getRowIndexTable() {
        if (rowIndexTable == null)
            rowIndexTable = new PropertyDao(this, context, 1);
        return rowIndexTable;
    }
    /**
     * Like the other table objects, this one is built with this manager and its context.
     */
    public final ExerciseDao getFileStore() {
        if (fileStore == null) {
            fileStore = new ExerciseDao(this, context);
        }
        return fileStore;
    }
    public final PropertyDao getRecordTable() {
        if (recordTable == null) {
            recordTable = new PropertyDao(this, context, 4);
        }
        return recordTable;
    }
    public final WordDao getMetaTable() {
        if (metaTable == null) {
            metaTable = new WordDao(this, context);
        }
        return metaTable;
    }
    public final BaseDao getUniqueTable() {
        if (uniqueTable == null) {
            uniqueTable = new BaseDao(this, context, 2);
        }
        return uniqueTable;
    }
    /**
     * Lock object, unrelated to the static transaction state.
     */
    public final FileUtils getLock() {
        if (lock == null) {
            lock = new FileUtils();
        }
        return lock;
    }
    public final BaseDao getIndexTable() {
        if (indexTable == null) {
            indexTable = new BaseDao(this, context, 1);
        }
        return indexTable;
    }
    public final PropertyDao getNodeTable() {
        if (nodeTable == null) {
            nodeTable = new PropertyDao(this, context, 3);
        }
        return nodeTable;
    }
    /**
     * Closes the database and opens it again (after its file was replaced by a restore), with the
     * context of source when it has one.
     */
    public final synchronized void refresh(DatabaseManager source) {
        // The database is closed before its helper, and both statics are nulled, so openDatabase
        // sees the connection as closed and reopens it.
        if (database != null) {
            database.close();
        }
        if (helper != null) {
            helper.close();
        }
        database = null;
        helper = null;
        // Any open transaction is dropped with the closed connection and is not committed, so the
        // flag must be cleared for the next begin to start a real one.
        transactionOpen = false;
        (source != null && source.context != null ? source : this).openDatabase();
    }
}
