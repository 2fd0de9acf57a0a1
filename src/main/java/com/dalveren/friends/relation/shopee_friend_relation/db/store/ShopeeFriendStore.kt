/*
 * Keeps locally stored friend records and two visibility flags behind one shared instance. Every
 * data method fetches the DAO from `database` on each call, and because that property is open a
 * subclass can supply a different database. The write methods turn phone-contact friends into
 * partial updates, upsert or delete rows, and mark ids as blocked or unblocked. The filtered read
 * builds a bit mask from the request's fields, picks the DAO query that mask selects, and then
 * trims the result in memory to the request's limit.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.store

import com.dalveren.friendcommon.bridge.bean.GetShopeeFriendListRequest
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean.BlockFriendsRequest
import com.dalveren.friends.base.sp.Preference
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend
import com.dalveren.friends.relation.shopee_friend_relation.db.bean.ShopeeFriendUpdate
import com.dalveren.friends.relation.shopee_friend_relation.db.database.FriendRelationDatabase

open class ShopeeFriendStore {

    companion object {

        const val TAG = "ShopeeFriendStore"

        const val SYNC_REQUEST_LIMIT = 200

        private const val SERACH_BY_USER_ID = 1

        private const val SEARCH_BY_STATE = 2

        /**
         * Created once when the companion object is initialised, and getInstance returns this same
         * object. The class still has a public constructor, so other instances can be made.
         */
        private val instance: ShopeeFriendStore = ShopeeFriendStore()


        fun getInstance(): ShopeeFriendStore = instance

        const val SHOW_RED_DOT = "contact_guide_visible"

        const val IS_TWO_WAYS_FOLLOW_FRIENDS_VISIBLE =
            "is_two_ways_follow_friends_visible"
    }

    /**
     * A getter with no backing field, so getInstance is called again on every access instead of
     * the result being kept.
     */
    open val database: FriendRelationDatabase
        get() = FriendRelationDatabase.getInstance(ContextHolder.context)

    /**
     * Both flags start as true until a setter stores a value; relatedWithAccount is false for each.
     */
    private var isRedDotShowCache by Preference(
        SHOW_RED_DOT,
        true,
        relatedWithAccount = false
    )


    private var isTwoWaysFollowFriendsCache by Preference(
        IS_TWO_WAYS_FOLLOW_FRIENDS_VISIBLE,
        true,
        relatedWithAccount = false
    )

    /**
     * Each DBFriend becomes one update whose seller flag is true only when isSeller equals 1, so
     * any other value gives false. The whole list goes to the DAO in a single call, including when
     * it is empty.
     */
    fun updateShopeeFriends(friendsList: List<DBFriend>) {
        val updateFriendsList = arrayListOf<ShopeeFriendUpdate>()
        friendsList.forEach {
            val updateFriend = ShopeeFriendUpdate(
                it.userId,
                it.shopName,
                it.userName,
                it.portrait,
                it.isSeller == 1
            )
            updateFriendsList.add(updateFriend)
        }
        database.getShopeeFriendDao().updateFriend(
            updateFriendsList
        )
    }

    /**
     * A null list does nothing, while a non-null list, even an empty one, is passed to the DAO.
     */
    fun addOrUpdateShopeeFriends(arr: List<ShopeeFriend>?) {
        arr?.let {
            database.getShopeeFriendDao().addOrUpdateFriend(it)
        }
    }

    fun getShopeeFriends(): List<ShopeeFriend> {
        return database.getShopeeFriendDao().getShopeeFriends()
    }

    fun deleteShopeeFriend(arr: List<Long>?) {
        arr?.let {
            database.getShopeeFriendDao().deleteShopeeFriend(it)
        }
    }

    fun deleteShopeeFriend(userId: Long) {
        database.getShopeeFriendDao().deleteShopeeFriend(userId)
    }

    /**
     * Blocked ids are written with 2 before unblocked ids are written with 1, so an id listed in
     * both gets the unblock call last. Either list may be null, and a null list is skipped.
     */
    fun blockOrUnblockShopeeFriends(request: BlockFriendsRequest) {
        request.blockUserIds?.let {
            database.getShopeeFriendDao().blockOrUnblockFriend(it, 2)
        }
        request.unblockUserIds?.let {
            database.getShopeeFriendDao().blockOrUnblockFriend(it, 1)
        }
    }

    /**
     * Bit 1 is set when userIds is non-null, even if it is empty, and bit 2 is set only when
     * status is non-empty. For example, userIds = [5, 7] with an empty status gives mask 1, so the
     * lookup is by ids only.
     */
    fun getShopeeFriends(request: GetShopeeFriendListRequest): List<ShopeeFriend>? {
        var searchBy = 0
        if (request.userIds != null) {
            searchBy = searchBy or SERACH_BY_USER_ID
        }
        if (!request.status.isNullOrEmpty()) {
            searchBy = searchBy or SEARCH_BY_STATE
        }
        // With mask 0 every friend is returned, and with mask 3 both filters are applied in one
        // query.
        val friends: List<ShopeeFriend>? = when (searchBy) {
            0 -> database.getShopeeFriendDao().getShopeeFriends()
            3 -> {
                if (request.userIds != null && !request.status.isNullOrEmpty()) {
                    database.getShopeeFriendDao().getShopeeFriends(request.userIds!!, request.status!!)
                } else {
                    null
                }
            }
            1 -> {
                request.userIds?.let {
                    database.getShopeeFriendDao().getShopeeFriendsByIds(it)
                }
            }
            SEARCH_BY_STATE -> {
                if (!request.status.isNullOrEmpty()) {
                    database.getShopeeFriendDao().getShopeeFriendsByStatus(request.status!!)
                } else {
                    null
                }
            }
            else -> database.getShopeeFriendDao().getShopeeFriends()
        }
        // The limit is applied after the query. A null limit or one of zero or less returns every
        // row, while a limit of 10 on 25 rows returns the first 10. A null result stays null.
        if ((request.limit ?: 0) > 0) {
            friends?.let {
                return it.take(request.limit!!)
            }
        }
        return friends
    }

    /**
     * Reads the stored preference on each call and gives true until setRedDotVisible has stored a
     * value.
     */
    fun isRedDotVisible() = isRedDotShowCache

    fun setRedDotVisible(show: Boolean) {
        isRedDotShowCache = show
    }

    fun isTwoWaysFollowFriendsVisible() = isTwoWaysFollowFriendsCache

    fun setTwoWaysFollowFriendsVisible(show: Boolean) {
        isTwoWaysFollowFriendsCache = show
    }
}
