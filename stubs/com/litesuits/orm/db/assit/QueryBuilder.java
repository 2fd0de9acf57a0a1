// Stand-in for LiteOrm's (com.litesuits:orm) QueryBuilder: a query over one model class's table,
// with an optional SQL LIMIT ("offset,count" or "count").
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.TableManager;

public class QueryBuilder<T> {
    protected final Class<T> clazz;
    protected String limit;

    public QueryBuilder(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getQueryClass() {
        return clazz;
    }

    public QueryBuilder<T> limit(String limit) {
        this.limit = limit;
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        this.limit = start + "," + length;
        return this;
    }

    public SQLStatement createStatement() {
        String sql = "SELECT * FROM " + TableManager.getTableName(clazz);
        if (limit != null) {
            sql += " LIMIT " + checkLimit(limit);
        }
        return new SQLStatement(sql, null);
    }

    public SQLStatement createStatementForCount() {
        return new SQLStatement("SELECT COUNT(*) FROM " + TableManager.getTableName(clazz), null);
    }

    /**
     * A limit is digits and at most one comma; anything else is refused, as it goes into the SQL
     * text.
     */
    private static String checkLimit(String limit) {
        if (!limit.matches("\\s*\\d+\\s*(,\\s*\\d+\\s*)?")) {
            throw new IllegalArgumentException("bad limit: " + limit);
        }
        return limit;
    }
}
