/*
 * Maps one row of the friend table to an ORMLite entity. The nested COLUMN constants are the
 * single source of column names for the field annotations, the CREATE_TABLE statement and
 * ContactDao's queries, so changing a constant's value renames the column everywhere at once. The
 * table name "friend" is written out separately in the annotation, in CREATE_TABLE and in
 * ContactDao's raw SELECT, so all three must stay equal.
 */
package com.dalveren.friends.relation.phone_contact_relation.db.bean

import androidx.annotation.Keep

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "friend")
@Keep
class DBFriend {
    interface COLUMN {
        companion object {
            const val USER_ID = "userId"
            const val USER_NAME = "userName"
            const val SHOP_NAME = "shopName"
            const val PORTRAIT = "portrait"
            const val RELATION = "relation"
            const val CHAT_COUNTER = "chatCounter"
            const val LAST_ACTIVITY_TIME = "lastActivityTime"
            const val IS_SELLER = "isSeller"
            const val PRIVACY_PHONE = "privacyPhone"
            const val MASKED_PHONE_NUMBER = "maskedPhoneNumber"
            const val IS_MASKED = "isMasked"
        }
    }

    /**
     * Primary key (id = true), so queryForId and update look rows up by this value; ContactDao's
     * onlyRegistered filter keeps only rows whose value is above 0.
     */
    @DatabaseField(columnName = COLUMN.USER_ID, id = true)
    var userId = 0L

    @DatabaseField(columnName = COLUMN.USER_NAME)
    var userName: String? = null

    @DatabaseField(columnName = COLUMN.SHOP_NAME)
    var shopName: String? = null

    @DatabaseField(columnName = COLUMN.PORTRAIT)
    var portrait: String? = null

    @DatabaseField(columnName = COLUMN.MASKED_PHONE_NUMBER)
    var maskedPhoneNumber: String? = null

    /**
     * Integer relation code; a NULL in this column is treated like 0 by ContactDao's relation
     * filter.
     */
    @DatabaseField(columnName = COLUMN.RELATION)
    var relation = 0

    /**
     * This field and lastActivityTime are carried over from the stored row when ContactDao
     * upserts, and change only through updateCounter and updateLastActivity.
     */
    @DatabaseField(columnName = COLUMN.CHAT_COUNTER)
    var chatCounter = 0

    @DatabaseField(columnName = COLUMN.LAST_ACTIVITY_TIME)
    var lastActivityTime = 0

    /**
     * Seller flag stored as an integer rather than a Boolean; the companion constant IS_SELLER is
     * 1.
     */
    @DatabaseField(columnName = COLUMN.IS_SELLER)
    var isSeller = 0

    @DatabaseField(columnName = COLUMN.PRIVACY_PHONE)
    var privacyPhone: String? = null

    /**
     * The column is nullable in CREATE_TABLE, and getIdsWithMaskingEnabled counts a NULL here as
     * masking enabled.
     */
    @DatabaseField(columnName = COLUMN.IS_MASKED)
    var isMasked = false

    /**
     * No-argument constructor that ORMLite uses to create instances when it reads rows.
     */
    constructor()

    /**
     * Parameter order matches the column order of ContactDao.getContacts' SELECT, whose row mapper
     * passes values by position, so reordering one requires reordering the other. Parameters with
     * defaults are followed by required ones, so a caller can only skip them with named arguments.
     */
    constructor(
        userId: Long,
        userName: String?,
        shopName: String?,
        portrait: String?,
        maskedPhoneNumber: String? = null,
        relation: Int,
        chatCounter: Int = 0,
        lastActivityTime: Int = 0,
        isSeller: Int,
        privacyPhone: String?,
        isMasked: Boolean
    ) {
        this.userId = userId
        this.userName = userName
        this.shopName = shopName
        this.portrait = portrait
        this.maskedPhoneNumber = maskedPhoneNumber
        this.relation = relation
        this.chatCounter = chatCounter
        this.lastActivityTime = lastActivityTime
        this.isSeller = isSeller
        this.privacyPhone = privacyPhone
        this.isMasked = isMasked
    }

    /**
     * Prints only the names, relation and phone fields; a null String is appended as the text null
     * inside the quotes.
     */
    override fun toString() = buildString {
        append("DBFriend{")
        append("userName='").append(userName).append('\'')
        append(", shopName='").append(shopName).append('\'')
        append(", relation=").append(relation)
        append(", privacyPhone='").append(privacyPhone).append('\'')
        append(", maskedPhoneNumber='").append(maskedPhoneNumber).append('\'')
        append('}')
    }

    companion object {
        const val IS_SELLER = 1

        /**
         * Only userId is NOT NULL; every other column accepts NULL, which is why ContactDao's
         * queries handle NULL relation and isMasked values.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `friend` (" +
            "`${COLUMN.USER_ID}` INTEGER NOT NULL PRIMARY KEY," +
            "`${COLUMN.USER_NAME}` VARCHAR," +
            "`${COLUMN.SHOP_NAME}` VARCHAR," +
            "`${COLUMN.PORTRAIT}` VARCHAR," +
            "`${COLUMN.RELATION}` INTEGER," +
            "`${COLUMN.CHAT_COUNTER}` INTEGER," +
            "`${COLUMN.LAST_ACTIVITY_TIME}` INTEGER," +
            "`${COLUMN.IS_SELLER}` INTEGER," +
            "`${COLUMN.PRIVACY_PHONE}` VARCHAR," +
            "`${COLUMN.MASKED_PHONE_NUMBER}` VARCHAR," +
            "`${COLUMN.IS_MASKED}` BOOLEAN); "
    }
}
