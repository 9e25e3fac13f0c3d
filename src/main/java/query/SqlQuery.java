/*
 * Immutable pair of SQL text and its kind code, both fixed at construction.
 */
package query;

/**
 * A query of a kind class; kind 3 is a plain query with no bound values.
 */
public final class SqlQuery {
    public final String sql;
    public final int kind;

    public SqlQuery(String sql, int kind) {
        this.sql = sql;
        this.kind = kind;
    }
}
