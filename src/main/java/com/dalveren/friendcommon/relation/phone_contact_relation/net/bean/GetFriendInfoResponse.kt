/*
 * Holds the user_list of friend entries parsed from a response, with equality based on that list.
 */
package com.dalveren.friendcommon.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName

class GetFriendInfoResponse {
    @SerializedName("user_list")
    var userList: List<FriendUser>? = null
        /**
         * The private setter keeps the list read-only to callers, while Gson still fills it by
         * reflection.
         */
        private set

    override fun toString(): String {
        return "GetFriendInfoResponse(userList=$userList)"
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is GetFriendInfoResponse && userList == other.userList)
    }

    override fun hashCode(): Int {
        return userList.hashCode()
    }
}
