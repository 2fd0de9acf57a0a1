/*
 * Ties the generic ORM helper to DBActionGroup rows keyed by Long ids, passing only the entity
 * class up to the superclass.
 */
package com.dalveren.app.database.orm.dao;

import com.ixtefen.android.appkit.database.DatabaseManager;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.dalveren.app.database.orm.bean.DBActionGroup;

public final class ActionGroupDao extends OrmDatabaseHelper<DBActionGroup, Long> {
    public ActionGroupDao(DatabaseManager _helper) {
        super(_helper, DBActionGroup.class);
    }
}
