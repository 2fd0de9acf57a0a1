package com.dalveren.app.database.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One React Native image file kept on disk, by file name, with the time it was last used (the
 * row named "init_timestamp" holds when the store was set up).
 */
@DatabaseTable(tableName = "sp_rn_image")
public final class DBRNImage {
    @DatabaseField(id = true, columnName = "name")
    private String name;

    @DatabaseField(columnName = "lastAccessedTime")
    private long lastAccessedTime;

    public DBRNImage() {
    }

    public DBRNImage(String name, long timestamp) {
        this.name = name;
        this.lastAccessedTime = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getLastAccessedTime() {
        return lastAccessedTime;
    }

    public void setLastAccessedTime(long lastAccessedTime) {
        this.lastAccessedTime = lastAccessedTime;
    }
}
