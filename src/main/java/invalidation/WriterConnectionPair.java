/*
 * Owns the database handle and the state change tracking needs: observers keyed by caller-chosen
 * objects, a flag asking for a refresh, and the reset statement. ensureInitialized must succeed
 * before cleanupStatement is used, because the statement is compiled only there and stays null
 * until then.
 */
package invalidation;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import iteration.EntryIterator;

import sqlite.SqlDatabase;
import sqlite.SqlStatement;

/**
 * Tracks table changes of a database through the room_table_modification_log table, whose rows
 * (table_id, invalidated) are flagged invalidated = 1 when a table changes. A refresh
 * (TaskDispatcher 27, requested through pendingRefresh) reads and resets the flags and tells the
 * observers.
 */
public final class WriterConnectionPair {
    /** Observers by key, iterated over a snapshot. */
    public static final class ObserverMap extends LinkedHashMap<Object, InvalidationObserver> {
        /**
         * Each call copies the entries as they are now, in insertion order, so observers can be
         * added or removed while a walk is in progress.
         */
        public EntryIterator iterator() {
            return new EntryIterator(entrySet());
        }
    }

    public final SqlDatabase database;
    public final AtomicBoolean pendingRefresh = new AtomicBoolean();
    public final ObserverMap observerMap = new ObserverMap();
    /** Resets the flags; compiled when the tracker is initialized. */
    public SqlStatement cleanupStatement;
    /**
     * Read and set only inside the synchronized method, so concurrent first calls create the table
     * and compile the statement once.
     */
    private boolean initialized;

    public WriterConnectionPair(SqlDatabase database) {
        this.database = database;
    }

    /** Creates the log table and the reset statement once; false while the database is closed. */
    public synchronized boolean ensureInitialized() {
        if (!database.isOpen()) {
            return false;
        }
        if (!initialized) {
            // A TEMP table exists only on this connection, so the log is private to it and no
            // other connection sees it.
            database.db.execSQL("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
            cleanupStatement = database.compileStatement("UPDATE room_table_modification_log SET invalidated = ? WHERE invalidated = ?");
            // Binding once is enough because the values never change: each run sets invalidated
            // from 1 to 0.
            cleanupStatement.statement.bindLong(1, 0L);
            cleanupStatement.statement.bindLong(2, 1L);
            initialized = true;
        }
        return true;
    }
}
