/*
 * Describes one friend row from the new relation chain. Gson reads either camelCase or snake_case
 * keys into the fields, and the companion supplies the table name, column names, source and status
 * codes, and the create statement for a local table keyed by friend uid. Only friendUid is
 * non-null, which matches the NOT NULL primary key column.
 */
package com.dalveren.friendcommon.relation.shopee_friend_relation.db.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 新关系链的数据
 * 字段的新老转换
 */
@Keep
data class ShopeeFriend(
    @SerializedName(value = "friendUid", alternate = ["friend_uid"])
    val friendUid: Long,//好友 uid
    @SerializedName("source")
    val source: Int?,//来源， 1: > 联系人, 2: > FB，3：，通讯录&facebook
    @SerializedName(value = "friendName", alternate = ["friend_name"])
    val friendName: String?,//好友昵称
    @SerializedName(value = "userName", alternate = ["username"])
    val userName: String?,//好友用户名，即唯一账号
    @SerializedName(value = "isSeller", alternate = ["is_seller"])
    val isSeller: Boolean?,//商家或用户
    @SerializedName("portrait")
    val portrait: String?,//头像
    @SerializedName("status")
    val status: Int?//好友状态，1-正常,2-已拉黑 我拉黑了好友,3-被拉黑,好友拉黑了我
) {
    /**
     * Most column names here equal the alternate or only JSON key of the matching field, so one
     * snake_case spelling serves both the table and the older key form.
     */
    companion object {
        const val SHOPEE_FRIEND_TABLE_NAME = "shopee_friend"

        //好友uid
        const val FRIEND_UID = "friend_uid"//好友 uid

        //最近一次更新时间
        const val LAST_ACTIVITY_TIME = "last_activity_time"

        //来源，联系人
        const val SOURCE = "source"

        //好友昵称
        const val FRIEND_NAME = "friend_name"

        //好友用户名，即唯一账号
        const val USERNAME = "username"

        //商家or用户
        const val IS_SELLER = "is_seller"

        //头像
        const val PORTRAIT = "portrait"

        //好友状态，1-正常,2-拉黑
        const val STATUS = "status"

        //好友来源1-通讯录
        const val SOURCE_CONTACT = 1

        //好友来源2-facebook
        const val SOURCE_FACEBOOK = 2

        //3-通讯录&facebook
        const val SOURCE_CONTACT_AND_FACEBOOK = 3

        //状态：拉黑
        const val STATUS_BLOCK = 2

        //状态：被拉黑，好友拉黑了我
        const val STATUS_BLOCKED = 3

        //状态:正常
        const val STATUS_NORMAL = 1


        /**
         * IF NOT EXISTS lets the statement run again without error. The primary key on friend_uid
         * makes a second row with the same uid conflict instead of duplicating. is_seller is an
         * INTEGER column because SQLite has no boolean type.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
                "`shopee_friend` (" +
                "`friend_uid` INTEGER NOT NULL," +
                "`source` INTEGER," +
                "`friend_name` TEXT," +
                "`username` TEXT," +
                "`is_seller` INTEGER," +
                "`portrait` TEXT," +
                "`status` INTEGER," +
                "PRIMARY KEY(`friend_uid`)" +
                ");"
    }

}
