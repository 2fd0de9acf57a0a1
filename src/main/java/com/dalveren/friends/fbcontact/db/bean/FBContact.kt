/*
 * Describes one Facebook contact, which Gson fills from either camelCase or snake_case JSON keys,
 * along with the SQL that creates its fb_contact table. The column names match the snake_case
 * alternates, and user_id is the primary key, so the table holds at most one row per user.
 */
package com.dalveren.friends.fbcontact.db.bean

import com.google.gson.annotations.SerializedName

data class FBContact(
    @SerializedName(value = "userId", alternate = ["user_id"])
    val userId: Long,
    @SerializedName(value = "userName", alternate = ["username"])
    val userName: String?,
    @SerializedName(value = "isMask", alternate = ["is_mask"])
    val isMask: Boolean?,
    @SerializedName(value = "portrait")
    val portrait: String?,
    @SerializedName(value = "isSeller", alternate = ["is_seller"])
    val isSeller: Boolean?
) {
    companion object {
        const val FACEBOOK_FRIEND_TABLE_NAME = "fb_contact"

        const val USER_ID = "user_id"
        const val USERNAME = "username"
        const val IS_MASK = "is_mask"
        const val PORTRAIT = "portrait"
        const val IS_SELLER = "is_seller"

        /**
         * Only user_id is NOT NULL. The Boolean fields are stored in INTEGER columns.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `$FACEBOOK_FRIEND_TABLE_NAME` (`$USER_ID` " +
            "INTEGER NOT NULL,`$USERNAME` TEXT," +
            "`$IS_MASK` INTEGER,`$PORTRAIT` TEXT,`$IS_SELLER` INTEGER," +
            "PRIMARY KEY(`$USER_ID`));"
    }
}
