/*
 * Wraps a JSON userid_list of user ids, with equality and hashing based on that list's contents.
 */
package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName

class FriendUserIdList(
    @SerializedName("userid_list")
    val userIdList: List<Long>?
) {
    /**
     * Prints only the list size, or null when the list is absent, never the ids themselves.
     */
    override fun toString(): String {
        return "userid_list size:${userIdList?.size}"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is FriendUserIdList && userIdList == other.userIdList)
    }

    override fun hashCode(): Int {
        return userIdList.hashCode()
    }
}
