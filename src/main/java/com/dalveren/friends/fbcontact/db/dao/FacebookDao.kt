package com.dalveren.friends.fbcontact.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalveren.friends.fbcontact.db.bean.FBContact

/**
 * Room DAO of the fb_contact table (FacebookDao_Impl is its generated implementation).
 */
@Dao
interface FacebookDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOrUpdateFBContact(fbContact: FBContact)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOrUpdateFBContact(list: List<FBContact>)

    @Query("DELETE FROM fb_contact")
    fun clearFBContacts()

    @Query("DELETE FROM fb_contact WHERE USER_ID IN(:userIds)")
    fun deleteFBContact(userIds: List<Long>)

    @Query("SELECT * FROM fb_contact WHERE user_id = :userId")
    fun getFBContact(userId: Long): FBContact?

    @Query("SELECT * FROM fb_contact")
    fun getFBContactList(): MutableList<FBContact>?

    @Query("SELECT * FROM fb_contact WHERE USER_ID IN(:list)")
    fun getFBContactListByUid(list: List<Long>): MutableList<FBContact>?

    @Query("SELECT user_id FROM fb_contact")
    fun getFBContactIds(): List<Long>?
}
