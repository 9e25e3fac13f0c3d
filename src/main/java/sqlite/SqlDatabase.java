/*
 * Wraps one SQLiteDatabase and forwards queries, statement compilation and transaction calls to
 * it. openHelper and writableDatabase both return this same wrapper, so a helper-then-writable
 * chain lands back on this object.
 */
package sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import query.SqlQuery;

/**
 * A database over one SQLite connection, which is also its writable database: closeLock is held
 * for reading while it is used and for writing while it closes.
 */
public final class SqlDatabase {
    public final SQLiteDatabase db;
    public final ReentrantReadWriteLock closeLock = new ReentrantReadWriteLock();

    public SqlDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /** Its own open helper: the connection is opened by whoever makes the database. */
    public SqlDatabase openHelper() {
        return this;
    }

    public SqlDatabase writableDatabase() {
        return this;
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public Cursor query(SqlQuery query) {
        // Passes no selection arguments, so the query's SQL must already hold every value it uses.
        return db.rawQuery(query.sql, null);
    }

    public SqlStatement compileStatement(String sql) {
        return new SqlStatement(db.compileStatement(sql));
    }

    public boolean inTransaction() {
        return db.inTransaction();
    }

    /**
     * Calls follow the usual Android order: beginTransaction, the work, setTransactionSuccessful,
     * then endTransaction. Ending without marking success rolls the work back.
     */
    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }
}
