/*
 * Carries the user ids to block and to unblock in one request, with equality based on the contents
 * of both lists.
 */
package com.dalveren.friendcommon.relation.shopee_friend_relation.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson writes the keys block and unblock, and when reading it also accepts blockUserIds and
 * unBlockUserIds. Either list may be null.
 */
class BlockFriendsRequest(
    @SerializedName(value = "block", alternate = ["blockUserIds"]) val blockUserIds: List<Long>?,
    @SerializedName(value = "unblock", alternate = ["unBlockUserIds"]) val unblockUserIds: List<Long>?
) {
    override fun toString(): String {
        return "BlockFriendsRequest(blockUserIds=$blockUserIds, unBlockUserIds=$unblockUserIds)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlockFriendsRequest) return false

        if (blockUserIds != other.blockUserIds) return false
        if (unblockUserIds != other.unblockUserIds) return false

        return true
    }

    /**
     * A null list hashes as 0. For example, both null gives 31 * 0 + 0 = 0, which agrees with
     * equals treating two all-null requests as equal.
     */
    override fun hashCode(): Int {
        var result = blockUserIds?.hashCode() ?: 0
        result = 31 * result + (unblockUserIds?.hashCode() ?: 0)
        return result
    }
}
