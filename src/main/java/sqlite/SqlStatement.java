/*
 * Holds one compiled SQLiteStatement; execute forwards to it, so any values bound on statement
 * beforehand are used on each call.
 */
package sqlite;

import android.database.sqlite.SQLiteStatement;

/**
 * A compiled statement of a {@link SqlDatabase}; its bound values stay for every execution.
 */
public final class SqlStatement {
    public final SQLiteStatement statement;

    public SqlStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void execute() {
        statement.execute();
    }
}
