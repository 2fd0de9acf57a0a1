/*
 * Reads and writes contact rows through the inherited dao, keyed by the encrypted account followed
 * by "_" and the account type. Plain accounts are encrypted with FriendModules.crypto before any
 * lookup or filter, so callers pass them unencrypted. The userId column also serves as upload
 * status: 0 (NO_STATUS) means not yet uploaded, negative means unregistered, positive means
 * registered. Each public method catches exceptions, logs them and returns false, 0, empty or null
 * instead of throwing.
 */
package com.dalveren.friends.phonecontact.db.dao

import com.ixtefen.android.appkit.database.DatabaseHelper
import com.ixtefen.android.appkit.database.dao.OrmDatabaseHelper
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.friendcommon.external.module.ContactAccountBean
import com.dalveren.friendcommon.external.module.ContactMeta
import com.dalveren.friendcommon.external.module.FriendModules
import com.dalveren.friendcommon.phonecontact.db.bean.DBShopeeContact
import com.dalveren.sdk.modules.app.contact.ContactFilter
import java.sql.SQLException

class ShopeeContactDao internal constructor(
    helper: DatabaseHelper,
) : OrmDatabaseHelper<DBShopeeContact, String>(
    helper,
    DBShopeeContact::class.java,
) {
    /**
     * Values stored in the accountType column; getListContact restricts to PHONE.
     */
    interface ContactAcctype {
        companion object {
            const val PHONE = 1
            const val FACEBOOK = 2
            const val EMAIL = 3
        }
    }

    private fun encryptedAccount(account: String): String {
        FriendModules.crypto.clearCache()
        return FriendModules.crypto.encryptAccount(account)
    }

    /**
     * Example: account A with type 1 gives encrypt(A) + "_1", the primary key that contactExists
     * and setUploaded look up.
     */
    private fun encryptedId(account: String, type: Int): String {
        return encryptedAccount(account) + "_" + type
    }

    fun contactExists(account: String, typePhone: Int, name: String): Boolean {
        return try {
            val contact = dao.queryForId(encryptedId(account, typePhone))
            // A row under that id counts only if its stored name equals name exactly; any
            // exception yields false.
            contact != null && contact.getName() == name
        } catch (e: SQLException) {
            AppLogger.d(e)
            false
        } catch (e: NullPointerException) {
            AppLogger.d(e)
            false
        } catch (e: Exception) {
            AppLogger.d(e)
            false
        }
    }

    fun save(contactList: List<DBShopeeContact>) {
        try {
            // All createOrUpdate calls run as one batch task; an exception skips the remaining
            // contacts and is only logged.
            dao.callBatchTasks {
                for (c in contactList) {
                    dao.createOrUpdate(c)
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    fun contactCountBySource(sourceType: Int): Int {
        return try {
            // Counts by loading every matching row and taking the list size.
            dao.queryBuilder().where().eq("sourceType", sourceType).query().size
        } catch (e: Exception) {
            AppLogger.d(e)
            0
        }
    }

    val allContact: List<DBShopeeContact>
        get() = try {
            dao.queryForAll()
        } catch (e: Exception) {
            AppLogger.d(e)
            emptyList()
        }

    fun deleteAllByType(contactType: Int) {
        try {
            val deleteBuilder = dao.deleteBuilder()
            val where = deleteBuilder.where()
            deleteBuilder.setWhere(where.eq("sourceType", contactType))
            deleteBuilder.delete()
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    fun getContact(account: String): DBShopeeContact? {
        return try {
            // Matches the encrypted account across all account types and returns the first row, or
            // null when none exists.
            dao.queryBuilder().where().eq("account", encryptedAccount(account))
                .queryForFirst()
        } catch (e: Exception) {
            AppLogger.d(e)
            null
        }
    }

    fun updateUserId(accountList: List<ContactAccountBean>): Int {
        var count = 0
        try {
            dao.callBatchTasks {
                for (c in accountList) {
                    val builder = dao.updateBuilder()
                    builder.where().eq("account", encryptedAccount(c.getAccount() ?: ""))
                    var userId: Long? = c.getUserId()
                    // A userId of 0 is stored as -1 so the row leaves NO_STATUS and counts as
                    // unregistered in getContacts; a null userId is written as null.
                    if (userId == 0L) {
                        userId = -1L
                    }
                    // The update matches on account only, so one account with rows of several
                    // types adds more than one to count.
                    count += builder.updateColumnValue("userId", userId).update()
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        return count
    }

    fun setUploaded(contactList: List<ContactMeta>, type: Int) {
        try {
            dao.callBatchTasks {
                for (meta in contactList) {
                    val key: String = meta.key
                    val dbContact = dao.queryForId(encryptedId(key, type))
                    // Only rows still at 0 move to -1; rows that already hold a userId keep it,
                    // and keys with no row are skipped.
                    if (dbContact != null && dbContact.getUserId() == 0L) {
                        dbContact.setUserId(-1L)
                        dao.update(dbContact)
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    fun doEncryptedMigration() {
        try {
            dao.callBatchTasks {
                val contacts = dao.queryForAll()
                for (c in contacts) {
                    // Deleting the original before createOrUpdate keeps the unencrypted row from
                    // staying behind if the encrypted copy has a different id; a null row throws
                    // and ends the batch.
                    val encryptedContact = c!!.doEncrypted()
                    dao.delete(c)
                    dao.createOrUpdate(encryptedContact)
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    fun delete(ids: List<String>) {
        try {
            // ids are used as primary keys exactly as given, with no encryption.
            dao.deleteIds(ids)
        } catch (e: Exception) {
            AppLogger.d(e)
        }
    }

    fun getNotUploadedContacts(accountType: Int): List<DBShopeeContact> {
        return try {
            // Returns rows of that account type whose userId is still NO_STATUS, meaning neither
            // setUploaded nor updateUserId has marked them.
            dao.queryForFieldValues(
                mapOf(
                    Pair("userId", NO_STATUS),
                    Pair("accountType", accountType)
                )
            )
        } catch (e: Exception) {
            AppLogger.d(e)
            emptyList()
        }
    }

    fun getListContact(filter: ContactFilter?): List<DBShopeeContact> {
        if (filter == null) return emptyList()
        return try {
            val builder = dao.queryBuilder()
            val where = builder.where().eq("accountType", ContactAcctype.PHONE)
            // A non-empty userIds list takes priority, and registeredOnly is then ignored.
            if (!filter.userIds.isNullOrEmpty()) {
                where.and().`in`("userId", filter.userIds!!)
            } else if (filter.registeredOnly) {
                where.and().gt("userId", NO_STATUS)
            }
            // Accounts are encrypted before the IN match; a null list falls through to anyAccount.
            if (filter.accounts != null) {
                builder.setWhere(where.and().`in`("account", filter.accounts.map { account -> encryptedAccount(account) }))
            } else if (filter.anyAccount) {
                builder.setWhere(where)
            } else {
                // With neither accounts nor anyAccount, rows whose accountType is null are also
                // admitted through an OR.
                builder.setWhere(where.or().isNull("accountType"))
            }
            builder.query()
        } catch (e: Exception) {
            AppLogger.d(e)
            emptyList()
        }
    }

    /**
     * accountType 0 means any type, and a contactStatus other than 1 or 2 adds no userId test.
     * Example: getContacts(1, UNREGISTERED_USERS) gives accountType = 1 AND userId < 0.
     */
    fun getContacts(accountType: Int, contactStatus: Int): List<DBShopeeContact> {
        return try {
            val builder = dao.queryBuilder()
            val where = builder.where()
            // Records whether an earlier clause exists, so and() is inserted only between two
            // clauses.
            var prevConditionSet = 0
            if (accountType != 0) {
                where.eq("accountType", accountType)
                prevConditionSet = 1
            }
            if (contactStatus == REGISTERED_USERS || contactStatus == UNREGISTERED_USERS) {
                if (prevConditionSet == 1) {
                    where.and()
                }
                if (contactStatus == UNREGISTERED_USERS) {
                    where.lt("userId", NO_STATUS)
                } else {
                    where.gt("userId", NO_STATUS)
                }
                prevConditionSet = 1
            }
            if (prevConditionSet == 1) {
                builder.setWhere(where)
            } else {
                // With no clause at all, the query returns every row.
                builder.setWhere(null)
            }
            val result: MutableList<DBShopeeContact> = builder.query()
            // Sorted in memory by name after the query.
            result.sortBy { it.getName() }
            result
        } catch (e: Exception) {
            AppLogger.d(e)
            emptyList()
        }
    }

    companion object {
        const val NO_STATUS = 0
        /**
         * UNREGISTERED_USERS and REGISTERED_USERS are contactStatus selectors for getContacts, not
         * values stored in userId.
         */
        const val UNREGISTERED_USERS = 1
        const val REGISTERED_USERS = 2
    }
}
