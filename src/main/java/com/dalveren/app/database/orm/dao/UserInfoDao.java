/*
 * Ties the generic ORM helper to DBUserInfo rows keyed by Long ids, passing only the entity class
 * up to the superclass.
 */
package com.dalveren.app.database.orm.dao;

import com.ixtefen.android.appkit.database.DatabaseManager;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.dalveren.app.database.orm.bean.DBUserInfo;

public final class UserInfoDao extends OrmDatabaseHelper<DBUserInfo, Long> {
    public UserInfoDao(DatabaseManager _helper) {
        super(_helper, DBUserInfo.class);
    }
}
