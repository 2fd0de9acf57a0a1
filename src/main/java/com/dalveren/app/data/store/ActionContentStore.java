package com.dalveren.app.data.store;

import com.dalveren.app.database.AppDatabase2;
import com.dalveren.app.database.orm.dao.ActionGroupDao;
import com.ixtefen.android.appkit.logging.AppLogger;

/**
 * The action groups kept in the database (one row a group id), beside the action contents that
 * ActionContentDaoHelper keeps.
 */
public final class ActionContentStore {
    public static ActionGroupDao getHelper() {
        return (ActionGroupDao) AppDatabase2.getInstance().getDaoMap().get(AppDatabase2.ACTION_GROUP_DAO);
    }

    /**
     * Drops a group's row; a failure is logged and leaves the row.
     */
    public final void removeGroup(long groupId) {
        try {
            getHelper().getDao().deleteById(Long.valueOf(groupId));
        } catch (Exception e) {
            AppLogger.d(e);
        }
    }
}
