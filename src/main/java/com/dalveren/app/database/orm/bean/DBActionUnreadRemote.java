package com.dalveren.app.database.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One row of the action_unread_remote table, by id. */
@DatabaseTable(tableName = "sp_action_unread_remote")
public final class DBActionUnreadRemote {
    @DatabaseField(id = true, columnName = "id")
    private long id;

    public DBActionUnreadRemote() {
    }

    public DBActionUnreadRemote(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
