/*
 * Ties the generic ORM helper to DBActionContent rows keyed by Long ids, passing only the entity
 * class up to the superclass.
 */
package com.dalveren.app.database.orm.dao;

import com.ixtefen.android.appkit.database.DatabaseManager;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.dalveren.app.database.orm.bean.DBActionContent;

public final class ActionContentDao extends OrmDatabaseHelper<DBActionContent, Long> {
    public ActionContentDao(DatabaseManager _helper) {
        super(_helper, DBActionContent.class);
    }
}
