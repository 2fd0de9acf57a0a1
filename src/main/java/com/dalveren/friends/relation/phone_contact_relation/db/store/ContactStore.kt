/*
 * Passes each contact read and write straight to the ContactDao it is given, adding no caching,
 * checks or threading, so each method returns whatever its dao call returns. The class and
 * addOrUpdateContact are open, so a subclass can change how friends are saved.
 */
package com.dalveren.friends.relation.phone_contact_relation.db.store

import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend
import com.dalveren.friends.relation.phone_contact_relation.db.dao.ContactDao

open class ContactStore(val dao: ContactDao) {

    open fun addOrUpdateContact(friends: List<DBFriend>) = dao.addOrUpdateFriends(friends)

    fun deleteContact(userIds: List<Long>) = dao.delete(userIds)

    fun updateLastActivity(userId: Long, value: Int) = dao.updateLastActivity(userId, value)

    fun updateChatCounter(userId: Long) = dao.updateCounter(userId)

    fun getContacts(userIds: List<Long>?, withMaskingEnabled: Boolean, excludedTypes: List<Int>?) =
        dao.getContacts(userIds, withMaskingEnabled, excludedTypes)

    /**
     * 清空数据
     */
    fun clearContact() = dao.clear()

    fun getIdsWithMaskingEnabled() = dao.getIdsWithMaskingEnabled()

    fun getIds() = dao.getIds()

    fun getTwoWayUserIds() = dao.getTwoWayUserIds()
}
