/*
 * Holds the friend uid for a delete request, and is compared and hashed by that uid alone.
 */
package com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean

import com.google.gson.annotations.SerializedName

class DeleteFriendRequest {
    /**
     * The private setter keeps outside code from assigning it. It stays null unless a reflective
     * reader such as Gson fills it from friend_uid or friendUid.
     */
    @SerializedName(value = "friend_uid", alternate = ["friendUid"])
    var friendUid: Long? = null
        private set

    override fun toString(): String {
        return "DeleteFriendRequest(friendUid=$friendUid)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeleteFriendRequest) return false

        if (friendUid != other.friendUid) return false

        return true
    }

    override fun hashCode(): Int {
        return friendUid?.hashCode() ?: 0
    }
}
