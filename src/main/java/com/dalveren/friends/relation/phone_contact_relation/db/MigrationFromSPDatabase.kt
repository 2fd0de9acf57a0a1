package com.dalveren.friends.relation.phone_contact_relation.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.friends.SDKContactModule
import com.dalveren.friends.SHOPEE_CONTACT_TABLE_NAME
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.relation.phone_contact_relation.db.bean.DBFriend

/**
 * Copies the contact tables of the app's main database (read through SDKContactModule) into the
 * friend database [database]. Rows are written with REPLACE, so running a copy again overwrites
 * the rows of the same id instead of failing. Each copy runs in one transaction.
 */
class MigrationFromSPDatabase(private val database: SQLiteDatabase) {

    /** The main database's contact friends into the friend table. */
    fun migrateContactFriendTable() {
        val friends = SDKContactModule.getInstance().getAllContactFriend()
        Logger.log("DecoupleFriend", "migrateContactFriendTable size:${friends.size}")
        if (friends.isEmpty()) {
            return
        }
        database.beginTransaction()
        try {
            friends.forEach {
                val values = ContentValues().apply {
                    put(DBFriend.COLUMN.USER_ID, it.userId)
                    put(DBFriend.COLUMN.USER_NAME, it.userName)
                    put(DBFriend.COLUMN.SHOP_NAME, it.shopName)
                    put(DBFriend.COLUMN.PORTRAIT, it.portrait)
                    put(DBFriend.COLUMN.MASKED_PHONE_NUMBER, it.maskedPhoneNumber)
                    put(DBFriend.COLUMN.RELATION, it.relation)
                    put(DBFriend.COLUMN.CHAT_COUNTER, it.chatCounter)
                    put(DBFriend.COLUMN.LAST_ACTIVITY_TIME, it.lastActivityTime)
                    put(DBFriend.COLUMN.IS_SELLER, it.isSeller)
                    put(DBFriend.COLUMN.PRIVACY_PHONE, it.privacyPhone)
                    put(DBFriend.COLUMN.IS_MASKED, it.isMasked)
                }
                database.insertWithOnConflict(FRIEND_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** The main database's shopee contacts into the friend database's table of the same name. */
    fun migrateShopeeContactTable() {
        val contacts: List<DBShopeeContact> = SDKContactModule.getInstance().getAllShopeeContact()
        Logger.log("DecoupleFriend", "migrateShopeeContactTable size:${contacts.size}")
        if (contacts.isEmpty()) {
            return
        }
        database.beginTransaction()
        try {
            contacts.forEach {
                val values = ContentValues().apply {
                    put("id", it.id)
                    put("key", it.key)
                    put("account", it.account)
                    put("accountType", it.accountType)
                    put("displayAccount", it.displayAccount)
                    put("name", it.name)
                    put("contactId", it.contactId)
                    put("sourceType", it.sourceType)
                    put("userId", it.userId)
                }
                database.insertWithOnConflict(SHOPEE_CONTACT_TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    private companion object {
        /** The table of DBFriend. */
        const val FRIEND_TABLE_NAME = "friend"
    }
}
