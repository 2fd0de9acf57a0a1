/*
 * One page from getTwoWayUseridByVersion: the version this sync reached, the cursor to send in the
 * next request, and that page's user ids, which are null when the key is missing.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName

data class GetTwoWayRelationUserIdResponse(
    /**
     * 此次同步的版本号
     */
    @SerializedName("last_modify_version") val lastModifyVersion: Int,
    /**
     * 下一次同步的游标
     */
    @SerializedName("cursor") val cursor: Int,
    @SerializedName("userid_list") val userIdList: List<Long>?
)
{
    override fun toString(): String {
        return ("GetTwoWayRelationUserIdResponse:lastModifyVersion: $lastModifyVersion\n" +
                "cursor: $cursor" +
                "userIdList: $userIdList")

    }
}
