/*
 * Wraps the Facebook contact DAO of FriendRelationDatabase behind a single shared instance. It
 * keeps the guide red-dot flag in shared preferences rather than in a table. Every query goes
 * through getDatabase, which is open so that a subclass can supply a different database. Results
 * come back as the DAO returns them, except that an optional limit is applied in memory.
 */
package com.dalveren.friends.fbcontact.db.store

import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bridge.bean.GetFBContactListRequest
import com.dalveren.friends.fbcontact.db.bean.FBContact
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend
import com.dalveren.friends.relation.shopee_friend_relation.db.database.FriendRelationDatabase

open class FacebookStore {

    companion object {
        private const val TAG = "FacebookStore"
        private const val SHOW_RED_DOT = "fb_guide_visible"
        /**
         * Created eagerly, and getInstance always returns this same object.
         */
        private val instance = FacebookStore()

        fun getInstance(): FacebookStore {
            return instance
        }
    }

    /**
     * Stored under the fb_guide_visible key and defaults to true, so the red dot shows until false
     * is saved.
     */
    var isRedDotShowCache: Boolean by Preference(SHOW_RED_DOT, true)

    /**
     * Writes the list and then re-reads the table, so the returned ids cover every cached contact,
     * not just the ones passed in.
     */
    fun addOrUpdateFBContacts(shopeeFriends: List<FBContact>): List<Long>? {
        getDatabase().getFacebookDao().addOrUpdateFBContact(shopeeFriends)
        return getDatabase()
                .getFacebookDao()
                .getFBContactIds()
    }

    fun addOrUpdateFBContacts_2(shopeeFriends: List<DBFriend>) {
        shopeeFriends.forEach {
            // Issues one DAO write per friend. isSeller becomes true only when it equals 1, so 0
            // or 2 both map to false.
            getDatabase().getFacebookDao().addOrUpdateFBContact(FBContact(it.userId, it.userName, it.isMasked, it.portrait, it.isSeller == 1))
        }
    }

    fun getFBContactList(request: GetFBContactListRequest): MutableList<FBContact>? {
        var result = if (request.userIds != null) {
            getDatabase().getFacebookDao().getFBContactListByUid(request.userIds!!)
        } else {
            getDatabase().getFacebookDao().getFBContactList()
        }

        // The limit applies after the query: a limit of 3 on 10 rows keeps the first 3, while a
        // null, zero or negative limit returns every row.
        if ((request.limit ?: 0) > 0 && result != null) {
            result = result.take(request.limit!!).toMutableList()
        }

        return result
    }

    fun getFBContacts(uid: List<Long>?): List<FBContact>? {
        return if (uid != null) {
            getDatabase().getFacebookDao().getFBContactListByUid(uid)
        } else {
            // A null id list returns an empty list without touching the database.
            emptyList()
        }
    }

    fun getFBContactList(): MutableList<FBContact>? {
        return getDatabase().getFacebookDao().getFBContactList()
    }

    fun getFBContact(uid: Long): FBContact? {
        return getDatabase().getFacebookDao().getFBContact(uid)
    }

    fun getFBContactIds(): List<Long>? {
        return getDatabase().getFacebookDao().getFBContactIds()
    }

    fun deleteFBContacts(uid: MutableList<Long>?) {
        // A null id list is ignored.
        if (uid != null) {
            getDatabase().getFacebookDao().deleteFBContact(uid)
        }
    }

    fun clearFBContacts() {
        getDatabase().getFacebookDao().clearFBContacts()
    }

    open fun getDatabase(): FriendRelationDatabase {
        return FriendRelationDatabase.getInstance(ContextHolder.context)
    }

    /**
     * 获取过引导, 红点是否还是展示(不查表, 存sp)
     */
    fun isRedDotVisible(): Boolean {
        return isRedDotShowCache
    }

    /**
     * 设置获取引导, 红点是否还是展示(不查表, 存sp)
     */
    fun setRedDotVisible(visible: Boolean) {
        isRedDotShowCache = visible
    }
}
