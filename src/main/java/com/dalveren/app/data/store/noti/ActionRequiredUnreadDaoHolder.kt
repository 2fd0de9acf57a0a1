/*
 * Holds a DAO looked up from AppDatabase2's DAO map on first access, once per holder instance.
 */
package com.dalveren.app.data.store.noti

import com.dalveren.app.database.AppDatabase2
import com.dalveren.app.database.orm.dao.ActionUnreadRemoteDao

class ActionRequiredUnreadDaoHolder {
    val actionRequiredUnreadDao by lazy(DaoFetcher)

    object DaoFetcher : () -> ActionUnreadRemoteDao? {
        override fun invoke(): ActionUnreadRemoteDao? {
            // A missing key yields null, while a value of another type throws ClassCastException.
            return AppDatabase2.getInstance().daoMap["ACTION_REQUIRED_UNREAD_REMOTE_DAO"] as ActionUnreadRemoteDao?
        }
    }
}
