/*
 * Request body for getTwoWayUseridByVersion: the version of the last sync, the cursor of the page
 * to fetch and the page size. Gson writes them under snake_case keys, and toString lists all
 * three.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.bean

import com.google.gson.annotations.SerializedName

data class GetTwoWayRelationUserIdRequest(
        /**
         * 此次同步的版本号
         */
        @SerializedName("last_sync_version") val lastSyncVersion: Int,
        /**
         * 下一次同步的游标
         */
        @SerializedName("cursor") val cursor: Int,
        /**
         * 每次拉取的数量
         */
        @SerializedName("limit") val limit: Int,
)
 {
	override fun toString(): String {
		return "GetTwoWayRelationUserIdRequest(lastSyncVersion=$lastSyncVersion, cursor=$cursor, limit=$limit)"
	}
}
