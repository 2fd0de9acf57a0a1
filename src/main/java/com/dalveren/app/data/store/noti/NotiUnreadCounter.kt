package com.dalveren.app.data.store.noti

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.database.orm.bean.DBActionUnreadRemote

/**
 * Counts unread notifications: per action category from the counts the server reported
 * ([remoteStore]), and the action-required ones from the ids kept in the unread remote table
 * ([daoHolder]).
 */
class NotiUnreadCounter(
    private val daoHolder: ActionRequiredUnreadDaoHolder,
    private val remoteStore: RemoteNotiUnreadCountStore,
) {

    fun getRemoteCount(category: Int): Int = remoteStore.getCount(category)

    fun setRemoteCount(category: Int, count: Int) {
        remoteStore.setCount(category, count)
    }

    fun clearRemoteCount(category: Int) {
        remoteStore.clear(category)
    }

    /** Action-required notifications still unread; 0 when the table can't be read. */
    fun getActionRequiredUnreadCount(): Int {
        val dao = daoHolder.actionRequiredUnreadDao ?: return 0
        return try {
            dao.dao.countOf().toInt()
        } catch (e: Exception) {
            AppLogger.logException(e)
            0
        }
    }

    fun isActionRequiredUnread(id: Long): Boolean {
        val dao = daoHolder.actionRequiredUnreadDao ?: return false
        return try {
            dao.dao.idExists(id)
        } catch (e: Exception) {
            AppLogger.logException(e)
            false
        }
    }

    fun markActionRequiredUnread(id: Long) {
        val dao = daoHolder.actionRequiredUnreadDao ?: return
        try {
            dao.dao.createOrUpdate(DBActionUnreadRemote(id))
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /** Marks one action-required notification read; returns whether it was unread. */
    fun markActionRequiredRead(id: Long): Boolean {
        val dao = daoHolder.actionRequiredUnreadDao ?: return false
        return try {
            dao.dao.deleteById(id) > 0
        } catch (e: Exception) {
            AppLogger.logException(e)
            false
        }
    }

    fun clearActionRequiredUnread() {
        val dao = daoHolder.actionRequiredUnreadDao ?: return
        try {
            dao.dao.deleteBuilder().delete()
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }
}
