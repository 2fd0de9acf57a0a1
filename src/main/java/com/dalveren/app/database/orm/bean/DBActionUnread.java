package com.dalveren.app.database.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One row of the action_unread table, by id. */
@DatabaseTable(tableName = "sp_action_unread")
public final class DBActionUnread {
    @DatabaseField(id = true, columnName = "id")
    private long id;

    public DBActionUnread() {
    }

    public DBActionUnread(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
