/*
 * Per-user database manager built on the app kit's BaseDatabaseManager. It supplies a
 * FriendDatabaseHelper, registers the contact and Shopee-contact DAOs under string keys, and uses
 * the "DBFriends" prefix together with the env user id. The companion's getInstance hands out a
 * shared manager and replaces it with a new one whenever a non-negative user id differs from the
 * last one recorded. The helper created through the base class is captured so databaseHelper can
 * expose it, and the DAO getters read back from the base class's daoMap.
 */
package com.dalveren.friends.relation.shopee_friend_relation.db

import android.content.Context
import com.ixtefen.android.appkit.database.BaseDatabaseHelper
import com.ixtefen.android.appkit.database.BaseDatabaseManager
import com.dalveren.friends.base.env.env
import com.dalveren.friends.bizcommon.ContextHolder
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.phonecontact.db.dao.ShopeeContactDao
import com.dalveren.friends.relation.phone_contact_relation.db.dao.ContactDao
import com.dalveren.friends.relation.shopee_friend_relation.db.database.FriendDatabaseHelper

open class FriendDatabaseManager : BaseDatabaseManager() {
    /**
     * Set only when the base class calls __createDatabaseHelper, so reading databaseHelper before
     * that throws.
     */
    private var _databaseHelper: BaseDatabaseHelper? = null
    val databaseHelper: BaseDatabaseHelper
        get() = _databaseHelper
            ?: throw UninitializedPropertyAccessException("lateinit property databaseHelper has not been initialized")

    override fun __createDatabaseHelper(
        name: String,
        databaseManager: BaseDatabaseManager
    ): BaseDatabaseHelper {
        return FriendDatabaseHelper(context, name, databaseManager).also {
            _databaseHelper = it
        }
    }

    override fun __initDao() {
        // Both DAOs share the base helper, and their keys must match the ones the getters below
        // look up.
        registerDao(FRIEND_DAO, ContactDao(mDBHelper))
        registerDao(SHOPEE_CONTACT_DAO, ShopeeContactDao(mDBHelper))
    }

    override fun __getUserId(): Long {
        return env.userId()
    }

    /**
     * Only the shared reference is cleared and mUserId stays as it is, so the next getInstance for
     * the same user takes the else branch and builds a fresh manager.
     */
    fun destroyInstance() {
        instance = null
    }

    override fun getDbPrefix(): String {
        return "DBFriends"
    }

    /**
     * The cast throws if nothing was registered under this key yet.
     */
    val friendDao: ContactDao
        get() = daoMap[FRIEND_DAO] as ContactDao

    val shopeeContactDao: ShopeeContactDao
        get() = daoMap[SHOPEE_CONTACT_DAO] as ShopeeContactDao

    companion object {
        var instance: FriendDatabaseManager? = null
        private const val FRIEND_DAO = "FRIEND_DAO"
        private const val SHOPEE_CONTACT_DAO = "SHOPEE_CONTACT_DAO"
        var context: Context = ContextHolder.context
        /**
         * -1 means no user has been recorded, so the first non-negative id always creates a
         * manager.
         */
        private var mUserId: Long = -1

        /**
         * Example: the last recorded user is 7 and env now reports 42, so a new manager replaces
         * the instance and 42 is recorded. A negative id, or the same id, instead returns the
         * existing instance or creates one if there is none.
         */
        fun getInstance(context: Context): FriendDatabaseManager {
            return synchronized(this) {
                val userId = env.userId()
                if (userId >= 0 && mUserId != userId) {
                    mUserId = userId
                    synchronized (this) {
                        FriendDatabaseManager().also {
                            Logger.log("DecoupleFriend", "new FriendDatabaseManager and userid:$userId")
                            instance = it
                        }
                    }
                } else {
                    instance ?: synchronized (this) {
                        instance ?: FriendDatabaseManager().also { instance = it }
                    }
                }
            }
        }
    }
}
