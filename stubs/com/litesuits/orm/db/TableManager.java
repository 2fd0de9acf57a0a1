// Stand-in for LiteOrm's (com.litesuits:orm) TableManager: maps a model class to its table (the
// @Table name, @Column fields, @PrimaryKey) and creates the table the first time it is used.
package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.enums.AssignType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class TableManager {
    private final SQLiteHelper helper;

    public TableManager(SQLiteHelper helper) {
        this.helper = helper;
    }

    /** The @Table name, or the class name with its dots as underscores. */
    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.value() : clazz.getName().replaceAll("\\.", "_");
    }

    /** The stored fields: every non-static, non-transient field, under its @Column name if any. */
    public static List<Field> getColumns(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.value() : field.getName();
    }

    /** The @PrimaryKey field, or null. */
    public static Field getPrimaryKey(Class<?> clazz) {
        for (Field field : getColumns(clazz)) {
            if (field.getAnnotation(PrimaryKey.class) != null) {
                return field;
            }
        }
        return null;
    }

    public boolean isSQLTableCreated(String tableName) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public void checkOrCreateTable(SQLiteDatabase db, Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(getTableName(clazz)).append(" (");
        boolean first = true;
        for (Field field : getColumns(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(getColumnName(field)).append(' ').append(sqlType(field.getType()));
            PrimaryKey key = field.getAnnotation(PrimaryKey.class);
            if (key != null) {
                sql.append(" PRIMARY KEY");
                if (key.value() == AssignType.AUTO_INCREMENT) {
                    sql.append(" AUTOINCREMENT");
                }
            } else if (field.getAnnotation(NotNull.class) != null) {
                sql.append(" NOT NULL");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    public static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }
}
