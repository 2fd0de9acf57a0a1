package com.dalveren.friends.relation.shopee_friend_relation.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean.ShopeeFriend
import com.dalveren.friends.relation.shopee_friend_relation.db.bean.ShopeeFriendUpdate

/**
 * Room DAO of the shopee_friend table (ShopeeFriendDao_Impl is its generated implementation).
 */
@Dao
interface ShopeeFriendDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOrUpdateFriend(shopeeFriend: List<ShopeeFriend>)

    @Query("UPDATE shopee_friend SET status = :status WHERE FRIEND_UID IN (:uids)")
    fun blockOrUnblockFriend(uids: List<Long>, status: Int)

    @Query("DELETE FROM shopee_friend WHERE FRIEND_UID = :uid")
    fun deleteShopeeFriend(uid: Long)

    @Query("DELETE FROM shopee_friend WHERE FRIEND_UID IN (:uids)")
    fun deleteShopeeFriend(uids: List<Long>)

    @Query("SELECT * FROM shopee_friend WHERE FRIEND_UID IN(:uids) AND STATUS IN(:status)")
    fun getShopeeFriends(uids: List<Long>, status: List<Int>): List<ShopeeFriend>

    @Query("SELECT * FROM shopee_friend WHERE FRIEND_UID IN(:shopeeFriendIds)")
    fun getShopeeFriendsByIds(shopeeFriendIds: List<Long>): List<ShopeeFriend>

    @Query("SELECT * FROM shopee_friend WHERE STATUS IN(:uids)")
    fun getShopeeFriendsByStatus(uids: List<Int>): List<ShopeeFriend>

    @Update(entity = ShopeeFriend::class)
    fun updateFriend(shopeeFriendUpdate: List<ShopeeFriendUpdate>)

    @Query("SELECT * FROM shopee_friend")
    fun getShopeeFriends(): List<ShopeeFriend>
}
