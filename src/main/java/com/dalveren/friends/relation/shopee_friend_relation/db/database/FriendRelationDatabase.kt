/*
 * Room database exposing the Shopee friend and Facebook DAOs, kept as one open instance per user.
 * getInstance reads the env user id on every call. When that id is non-negative and differs from
 * the recorded one, it builds a database named after the id, closes the previous instance and
 * records the new id, all under a lock. Otherwise it returns the existing instance or builds one
 * with double-checked locking. The instance-level userId property reports the id recorded in the
 * companion.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalveren.friends.base.env.env
import com.dalveren.friends.fbcontact.db.dao.FacebookDao
import com.dalveren.friends.relation.shopee_friend_relation.db.dao.ShopeeFriendDao
import java.util.Locale

abstract class FriendRelationDatabase : RoomDatabase() {

    abstract fun getShopeeFriendDao(): ShopeeFriendDao

    abstract fun getFacebookDao(): FacebookDao

    val userId: Long
        get() = mUserId

    companion object {
        private const val DB_NAME_PREFIX = "DBFriends"
        private const val TAG = "FriendRelationDatabase"

        @Volatile
        private var instance: FriendRelationDatabase? = null
        @Volatile
        private var mUserId: Long = -1
        private val envUserId: Long
            get() = env.userId()

        fun getInstance(context: Context): FriendRelationDatabase {
            val userId = envUserId
            return if (userId >= 0 && mUserId != userId) {
                synchronized(this) {
                    val current = instance
                    // Re-checked inside the lock because another thread may already have switched
                    // to this user while this one waited.
                    if (mUserId == userId && current != null) {
                        current
                    } else {
                        buildDatabase(context).also {
                            // The new database is built before the old one is closed, and mUserId
                            // is written last, after the instance has been swapped.
                            current?.close()
                            instance = it
                            mUserId = userId
                        }
                    }
                }
            } else {
                instance ?: synchronized(this) {
                    instance ?: buildDatabase(context).also {
                        instance = it
                    }
                }
            }
        }

        private fun buildDatabase(context: Context): FriendRelationDatabase {
            val dbName = getDBName()
            if (dbName.trim().isEmpty()) {
                // A blank name is rejected with IllegalArgumentException before Room is called.
                throw IllegalArgumentException(
                    "Cannot build a database with null or empty name." +
                            " If you are trying to create an in memory database, " +
                            "use Room.inMemoryDatabaseBuilder")
            }
            return Room.databaseBuilder(
                context,
                FriendRelationDatabase::class.java,
                dbName
            ).build()
        }

        private fun getDBName(): String {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so user 42
            // always gives "DBFriends-42.db".
            return String.format(Locale.ENGLISH, "$DB_NAME_PREFIX-%d.db", envUserId)
        }
    }
}
