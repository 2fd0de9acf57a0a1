/*
 * Static read helpers for the action-content table, reached through the DAO that AppDatabase2
 * keeps under "ACTION_CONTENT_DAO" in its DAO map. Both lookups log a query error and answer with
 * null or an empty list.
 */
package com.dalveren.app.data.store;

import com.j256.ormlite.stmt.QueryBuilder;
import com.dalveren.app.database.AppDatabase2;
import com.dalveren.app.database.orm.bean.DBActionContent;
import com.dalveren.app.database.orm.dao.ActionContentDao;
import com.ixtefen.android.appkit.logging.AppLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class ActionContentDaoHelper {
    public static ActionContentDao getActionContentDao() {
        return (ActionContentDao) AppDatabase2.getInstance().getDaoMap().get("ACTION_CONTENT_DAO");
    }

    public static DBActionContent findById(long id) {
        DBActionContent content;
        try {
            // queryForFirst yields null when no row has this id, so a missing row and a
            // SQLException both give the caller null; exceptions other than SQLException are not
            // caught here.
            content = getActionContentDao().getDao().queryBuilder().where().eq("id", Long.valueOf(id)).queryForFirst();
        } catch (SQLException e) {
            AppLogger.d(e);
            content = null;
        }
        return content;
    }

    public static List findByIds(List ids) {
        // Null or empty ids skip the query and return a fresh empty list; matches come back sorted
        // by id, highest first.
        if (ids != null && ids.size() > 0) {
            ArrayList arrayList = new ArrayList();
            try {
                QueryBuilder queryBuilder = getActionContentDao().getDao().queryBuilder();
                queryBuilder.orderBy("id", false);
                queryBuilder.where().in("id", ids);
                return queryBuilder.query();
            } catch (Exception e) {
                AppLogger.d(e);
                return arrayList;
            }
        }
        return new ArrayList();
    }
}
