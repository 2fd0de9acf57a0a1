package com.dalveren.app.database.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** One row of the action_group table, by id. */
@DatabaseTable(tableName = "sp_action_group")
public final class DBActionGroup {
    @DatabaseField(id = true, columnName = "id")
    private long id;

    public DBActionGroup() {
    }

    public DBActionGroup(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
