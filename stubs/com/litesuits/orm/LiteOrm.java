// Stand-in for LiteOrm (com.litesuits:orm), the small Android ORM: model objects stored in SQLite
// through their annotations (@Table, @Column, @PrimaryKey, @NotNull), here by reflection over the
// platform SQLiteDatabase. Insert, query (with a limit), count and delete by primary key.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.TableManager;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLStatement;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.impl.SingleSQLiteImpl;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

public abstract class LiteOrm extends SQLiteClosable {
    protected final DataBaseConfig mConfig;
    protected final SQLiteHelper mHelper;
    protected final TableManager mTableManager;

    protected LiteOrm(DataBaseConfig config) {
        this.mConfig = config;
        this.mHelper = new SQLiteHelper(config);
        this.mTableManager = new TableManager(mHelper);
    }

    public static synchronized LiteOrm newSingleInstance(DataBaseConfig config) {
        return new SingleSQLiteImpl(config);
    }

    public DataBaseConfig getDataBaseConfig() {
        return mConfig;
    }

    public TableManager getTableManager() {
        return mTableManager;
    }

    public SQLiteDatabase openOrCreateDatabase() {
        return mHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return mHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return mHelper.getWritableDatabase();
    }

    /** The new row id, or -1 when nothing was inserted (a conflict that the algorithm refuses). */
    public long insert(Object entity, ConflictAlgorithm conflictAlgorithm) {
        acquireReference();
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            mTableManager.checkOrCreateTable(db, entity.getClass());
            return insertRow(db, entity, conflictAlgorithm);
        } finally {
            releaseReference();
        }
    }

    /** How many of the entities were inserted; all in one transaction. */
    public <T> int insert(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        acquireReference();
        try {
            SQLiteDatabase db = mHelper.getWritableDatabase();
            mTableManager.checkOrCreateTable(db, collection.iterator().next().getClass());
            int count = 0;
            db.beginTransaction();
            try {
                for (T entity : collection) {
                    if (insertRow(db, entity, conflictAlgorithm) != -1) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return count;
        } finally {
            releaseReference();
        }
    }

    /** The rows the query selects, in table order; empty while the table does not exist. */
    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        ArrayList<T> list = new ArrayList<>();
        Class<T> clazz = qb.getQueryClass();
        acquireReference();
        try {
            if (!mTableManager.isSQLTableCreated(TableManager.getTableName(clazz))) {
                return list;
            }
            SQLStatement statement = qb.createStatement();
            Cursor cursor = mHelper.getReadableDatabase().rawQuery(statement.sql, statement.bindArgs);
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                while (cursor.moveToNext()) {
                    T entity = constructor.newInstance();
                    for (Field field : TableManager.getColumns(clazz)) {
                        int index = cursor.getColumnIndex(TableManager.getColumnName(field));
                        if (index >= 0) {
                            readColumn(cursor, index, field, entity);
                        }
                    }
                    list.add(entity);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot build " + clazz.getName(), e);
            } finally {
                cursor.close();
            }
            return list;
        } finally {
            releaseReference();
        }
    }

    public <T> long queryCount(QueryBuilder<T> qb) {
        acquireReference();
        try {
            if (!mTableManager.isSQLTableCreated(TableManager.getTableName(qb.getQueryClass()))) {
                return 0;
            }
            return qb.createStatementForCount().queryForLong(mHelper.getReadableDatabase());
        } finally {
            releaseReference();
        }
    }

    /** How many of the entities were deleted, matched by their primary key. */
    public <T> int delete(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        acquireReference();
        try {
            Class<?> clazz = collection.iterator().next().getClass();
            String table = TableManager.getTableName(clazz);
            Field key = TableManager.getPrimaryKey(clazz);
            if (key == null || !mTableManager.isSQLTableCreated(table)) {
                return 0;
            }
            SQLiteDatabase db = mHelper.getWritableDatabase();
            String where = TableManager.getColumnName(key) + "=?";
            int count = 0;
            db.beginTransaction();
            try {
                for (T entity : collection) {
                    count += db.delete(table, where, new String[]{String.valueOf(key.get(entity))});
                }
                db.setTransactionSuccessful();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } finally {
                db.endTransaction();
            }
            return count;
        } finally {
            releaseReference();
        }
    }

    public synchronized void close() {
        releaseReference();
    }

    @Override
    protected void onAllReferencesReleased() {
        mHelper.close();
    }

    private long insertRow(SQLiteDatabase db, Object entity, ConflictAlgorithm conflictAlgorithm) {
        ContentValues values = new ContentValues();
        Field autoKey = null;
        try {
            for (Field field : TableManager.getColumns(entity.getClass())) {
                PrimaryKey key = field.getAnnotation(PrimaryKey.class);
                Object value = field.get(entity);
                // An auto-increment key that is unset (0) is left to SQLite.
                if (key != null && key.value() == AssignType.AUTO_INCREMENT) {
                    autoKey = field;
                    if (value instanceof Number && ((Number) value).longValue() <= 0) {
                        continue;
                    }
                }
                putValue(values, TableManager.getColumnName(field), value);
            }
            long rowId = db.insertWithOnConflict(TableManager.getTableName(entity.getClass()), null, values,
                    conflictAlgorithm == null ? SQLiteDatabase.CONFLICT_NONE : conflictAlgorithm.sqliteValue);
            if (rowId != -1 && autoKey != null) {
                if (autoKey.getType() == int.class || autoKey.getType() == Integer.class) {
                    autoKey.set(entity, (int) rowId);
                } else if (autoKey.getType() == long.class || autoKey.getType() == Long.class) {
                    autoKey.set(entity, rowId);
                }
            }
            return rowId;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).intValue());
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object entity)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            field.set(entity, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        }
    }
}
