/*
 * Reads contact records from the SQLite database held by the registry's SDK contact database
 * module and returns them as SDK model objects. It also passes chat-count, badge and contact-sync
 * requests on to other modules. Both table readers follow the same path: open the readable
 * database, look the table up in sqlite_master, scan every row with SELECT *, and map each column,
 * replacing nulls with defaults. A missing table gives an empty list, and any other failure is
 * logged, so callers get back the rows read before the failure rather than an exception. The
 * companion creates the one instance lazily.
 */
package com.dalveren.friends

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.friends.base.config.FriendInitializer
import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.phonecontact.service.GetContactService
import com.dalveren.sdk.modules.app.contact.ContactFriend
import com.dalveren.sdk.modules.app.contact.ContactInfo2
import com.dalveren.sdk.modules.app.contact.ContactRequest
import com.dalveren.sdk.modules.app.contact.SyncContactListener
import java.util.UUID

class SDKContactModule {
    companion object {
        /**
         * The private getter creates the instance on its first read and assigns it, so it is never
         * null afterwards. The JvmName renames that getter so it does not collide with the public
         * getInstance() on the JVM.
         */
        @get:JvmName("instanceOrCreate")
        private var instance: SDKContactModule? = null
            get() {
                if (field == null) {
                    field = SDKContactModule()
                }
                return field
            }

        /**
         * The lock is on the companion, so concurrent first calls pass through the lazy getter one
         * at a time and get the same object. The !! cannot throw, because the getter assigns the
         * field before returning it.
         */
        @Synchronized
        fun getInstance(): SDKContactModule {
            return instance!!
        }
    }

    /**
     * Builds one ContactFriend per row of the contact-friend table, in cursor order. Every failure
     * stops inside this method: the caller gets an empty list, or the rows gathered before the
     * error.
     */
    private fun getRealAllContactFriend(): List<ContactFriend> {
        val result = mutableListOf<ContactFriend>()
        try {
            val db = FriendModules.registry.sdkContactDbModule.database.readableDatabase

            // If the table has not been created yet, the result is an empty list and no query is
            // run.
            if (!hasTable(db, CONTACT_FRIEND_TABLE_NAME)) {
                AppLogger.info(TAG, "main database don't have expected table, ignore")
                return result
            }
            AppLogger.info(TAG, "main database have expected table, do migration")

            // A missing required column makes getColumnIndexOrThrow throw
            // IllegalArgumentException, which is rethrown as SQLException. All indices are
            // resolved before the loop, so a missing required column always yields an empty list.
            try {
                val mainDbCursor =
                    db.rawQuery("SELECT * FROM `$CONTACT_FRIEND_TABLE_NAME`", null)

                mainDbCursor.use {
                    val userIdColumnIndex = mainDbCursor.getColumnIndexOrThrow("userId")
                    val userNameColumnIndex = mainDbCursor.getColumnIndexOrThrow("userName")
                    val shopNameColumnIndex = mainDbCursor.getColumnIndexOrThrow("shopName")
                    val portraitColumnIndex = mainDbCursor.getColumnIndexOrThrow("portrait")
                    val relationColumnIndex = mainDbCursor.getColumnIndexOrThrow("relation")
                    val chatCounterColumnIndex = mainDbCursor.getColumnIndexOrThrow("chatCounter")
                    val maskedPhoneNumberColumnIndex =
                        mainDbCursor.getColumnIndexOrThrow("maskedPhoneNumber")
                    val lastActivityTimeColumnIndex =
                        mainDbCursor.getColumnIndexOrThrow("lastActivityTime")
                    val isSellerColumnIndex = mainDbCursor.getColumnIndexOrThrow("isSeller")
                    val privacyPhoneColumnIndex = mainDbCursor.getColumnIndexOrThrow("privacyPhone")
                    // optional column, may be absent in older tables
                    val isMaskedColumnIndex = mainDbCursor.getColumnIndex("isMasked")

                    while (mainDbCursor.moveToNext()) {
                        val userId = mainDbCursor.getLong(userIdColumnIndex)
                        val userName = if (mainDbCursor.isNull(userNameColumnIndex)) {
                            null
                        } else {
                            mainDbCursor.getString(userNameColumnIndex)
                        }
                        val shopName = if (mainDbCursor.isNull(shopNameColumnIndex)) {
                            null
                        } else {
                            mainDbCursor.getString(shopNameColumnIndex)
                        }
                        val portrait = if (mainDbCursor.isNull(portraitColumnIndex)) {
                            null
                        } else {
                            mainDbCursor.getString(portraitColumnIndex)
                        }
                        val maskedPhoneNumber = if (mainDbCursor.isNull(maskedPhoneNumberColumnIndex)) {
                            null
                        } else {
                            mainDbCursor.getString(maskedPhoneNumberColumnIndex)
                        }
                        // Integer columns fall back to 0 when NULL, while the text columns stay
                        // null.
                        val relation = if (mainDbCursor.isNull(relationColumnIndex)) {
                            0
                        } else {
                            mainDbCursor.getInt(relationColumnIndex)
                        }
                        val chatCounter = if (mainDbCursor.isNull(chatCounterColumnIndex)) {
                            0
                        } else {
                            mainDbCursor.getInt(chatCounterColumnIndex)
                        }
                        val lastActivityTime = if (mainDbCursor.isNull(lastActivityTimeColumnIndex)) {
                            0
                        } else {
                            mainDbCursor.getInt(lastActivityTimeColumnIndex)
                        }
                        val isSeller = if (mainDbCursor.isNull(isSellerColumnIndex)) {
                            0
                        } else {
                            mainDbCursor.getInt(isSellerColumnIndex)
                        }
                        val privacyPhone = if (mainDbCursor.isNull(privacyPhoneColumnIndex)) {
                            null
                        } else {
                            mainDbCursor.getString(privacyPhoneColumnIndex)
                        }

                        // A stored 1 becomes true. NULL, an absent column, 0 and any other number
                        // such as 2 all become false.
                        val isMasked = if (isMaskedColumnIndex != -1 && !mainDbCursor.isNull(
                                isMaskedColumnIndex
                            )
                        ) {
                            val res = mainDbCursor.getInt(isMaskedColumnIndex) == 1
                            res
                        } else {
                            false
                        }
                        val contactFriend =
                            ContactFriend(
                                userId,
                                userName,
                                shopName,
                                portrait,
                                maskedPhoneNumber,
                                relation,
                                chatCounter,
                                lastActivityTime,
                                isSeller,
                                privacyPhone,
                                isMasked
                            )
                        result.add(contactFriend)
                    }
                }
            } catch (e: IllegalArgumentException) {
                // This SQLException is caught by the outer Throwable handler below, so it only
                // changes what the error log shows.
                throw SQLException("column not found: ${e.message}")
            }

            AppLogger.info(TAG, "main database migration all success")
        } catch (e: Throwable) {
            AppLogger.error(TAG, "do migration from main database error: $e")
        }
        return result
    }

    @Throws(SQLException::class)
    private fun hasTable(database: SQLiteDatabase, tableName: String): Boolean {
        // SELECT 1 returns a row only when a table of that exact name exists. moveToFirst is then
        // true and the value is 1, so a missing table gives false. Query errors propagate to the
        // caller's outer catch.
        val checkMainDbTableCursor = database.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name=?",
            arrayOf(tableName)
        )
        val checkMainDbTableRes = checkMainDbTableCursor.use {
            it.moveToFirst() && it.getInt(0) != 0
        }
        return checkMainDbTableRes
    }

    /**
     * Copies seven fields one to one. sourceType and any other DBShopeeContact data are not
     * carried into ContactInfo2.
     */
    private fun toContactData(dbShopeeContact: DBShopeeContact): ContactInfo2 =
        ContactInfo2(
            /* key = */ dbShopeeContact.key,
            /* account = */ dbShopeeContact.account,
            /* accountType = */ dbShopeeContact.accountType,
            /* displayAccount = */ dbShopeeContact.displayAccount,
            /* name = */ dbShopeeContact.name,
            /* contactId = */ dbShopeeContact.contactId,
            /* userId = */ dbShopeeContact.userId
        )

    /**
     * Reads every row of the contact-list table into DBShopeeContact objects, using the same table
     * check, column check and error handling as the contact-friend reader.
     */
    fun getAllShopeeContact(): List<DBShopeeContact> {
        val result = mutableListOf<DBShopeeContact>()
        try {
            val db = FriendModules.registry.sdkContactDbModule.database.readableDatabase

            if (!hasTable(db, SHOPEE_CONTACT_TABLE_NAME)) {
                Logger.log("DecoupleFriend", "main database don't have expected table, ignore")
                return result
            }
            Logger.log("DecoupleFriend", "main database have expected table, do migration")

            try {
                val mainDbCursor =
                    db.rawQuery("SELECT * FROM `$SHOPEE_CONTACT_TABLE_NAME`", null)

                mainDbCursor.use {
                    val userIdColumnIndex = mainDbCursor.getColumnIndexOrThrow("userId")
                    val nameColumnIndex = mainDbCursor.getColumnIndexOrThrow("name")
                    val keyColumnIndex = mainDbCursor.getColumnIndexOrThrow("key")
                    val accountColumnIndex = mainDbCursor.getColumnIndexOrThrow("account")
                    val accountTypeColumnIndex = mainDbCursor.getColumnIndexOrThrow("accountType")
                    val displayAccountColumnIndex = mainDbCursor.getColumnIndexOrThrow("displayAccount")
                    val contactIdColumnIndex = mainDbCursor.getColumnIndexOrThrow("contactId")
                    val sourceTypeColumnIndex = mainDbCursor.getColumnIndexOrThrow("sourceType")

                    while (mainDbCursor.moveToNext()) {
                        val contact = DBShopeeContact(
                            if (mainDbCursor.isNull(accountColumnIndex)) {
                                null
                            } else {
                                mainDbCursor.getString(accountColumnIndex)
                            } ?: "",
                            mainDbCursor.getInt(accountTypeColumnIndex),
                            if (mainDbCursor.isNull(displayAccountColumnIndex)) {
                                null
                            } else {
                                mainDbCursor.getString(displayAccountColumnIndex)
                            } ?: "",
                            if (mainDbCursor.isNull(nameColumnIndex)) {
                                null
                            } else {
                                mainDbCursor.getString(nameColumnIndex)
                            } ?: "",
                            if (mainDbCursor.isNull(contactIdColumnIndex)) {
                                null
                            } else {
                                mainDbCursor.getString(contactIdColumnIndex)
                            },
                            if (mainDbCursor.isNull(sourceTypeColumnIndex)) {
                                null
                            } else {
                                mainDbCursor.getInt(sourceTypeColumnIndex)
                            } ?: -1
                        ).apply {
                            // userId and key are not constructor arguments, so they are set on the
                            // new object before it is added. A NULL key stays null.
                            userId = mainDbCursor.getLong(userIdColumnIndex)
                            key = if (mainDbCursor.isNull(keyColumnIndex)) {
                                null
                            } else {
                                mainDbCursor.getString(keyColumnIndex)
                            }
                        }
                        result.add(contact)
                    }
                }
            } catch (e: IllegalArgumentException) {
                throw SQLException("column not found: ${e.message}")
            }
            Logger.log("DecoupleFriend", "main database migration all success")
        } catch (e: Throwable) {
            // The size in the message shows how many rows were read before the failure, and the
            // same partial list is returned.
            Logger.e(e, "do migration from main database error and result size:${result.size}")
        }
        return result
    }

    /**
     * Fetches from the initializer's contact store, filtered by the request, and converts each
     * entry with toContactData, keeping the store's order.
     */
    fun getContacts(contactRequest: ContactRequest): List<ContactInfo2> {
        val contacts = FriendInitializer.shopeeContactStore.getListContact(contactRequest)
        return mutableListOf<ContactInfo2>().apply {
            contacts.forEach {
                add(toContactData(it))
            }
        }
    }

    /**
     * Only logs and delegates, and the status module does the work.
     */
    fun refreshChatCount() {
        Logger.log("StatusTag", "useNewlogic refreshChatCount")
        FriendModules.registry.friendStatusModule.refreshChatCount()
    }

    fun refreshChatListStatusTabBadge() {
        FriendModules.registry.friendStatusModule.refreshChatListStatusTabBadge()
    }

    /**
     * Pairs the caller's listener with a fresh random request id. The listener, which may be null,
     * is registered with ContactFriendEventHandler before GetContactService is started with the
     * same id string.
     */
    fun syncContactInfo(sdkListener: SyncContactListener?) {
        val requestId = UUID.randomUUID().toString()
        Logger.log(
            "DecoupleFriend",
            "call syncContactInfo new, and requestid:$requestId, add listener: $sdkListener"
        )
        ContactFriendEventHandler.addListener(requestId, sdkListener)
        GetContactService.getInstance().execute(requestId)
    }

    /**
     * The public entry point for the private contact-friend reader, with the same empty or partial
     * result on failure.
     */
    fun getAllContactFriend(): List<ContactFriend> {
        return getRealAllContactFriend()
    }
}

/**
 * TAG and the contact-friend table name are private to this file. The contact-list table name has
 * no modifier and is therefore public.
 */
private const val TAG = "SDKContactModule"
private const val CONTACT_FRIEND_TABLE_NAME = "sp_contact_friend_2"
const val SHOPEE_CONTACT_TABLE_NAME = "sp_contact_list_2"
