/*
 * Gives ORM access to DBRNImage rows keyed by String, and adds a lookup of the row whose name is
 * init_timestamp.
 */
package com.dalveren.app.database.orm.dao;

import com.ixtefen.android.appkit.database.DatabaseManager;
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper;
import com.dalveren.app.database.orm.bean.DBRNImage;

public final class RNImageDao extends OrmDatabaseHelper<DBRNImage, String> {
    public final DBRNImage queryInitTimestamp() {
        try {
            // in() with one value matches name exactly, and queryForFirst yields the first match
            // or null. Any exception also gives null, so callers can't tell a missing row from a
            // failed query.
            return getDao().queryBuilder().where().in("name", "init_timestamp").queryForFirst();
        } catch (Exception e) {
            return null;
        }
    }

    public RNImageDao(DatabaseManager _helper) {
        super(_helper, DBRNImage.class);
    }
}
