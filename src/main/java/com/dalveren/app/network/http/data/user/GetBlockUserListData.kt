/*
 * Payload of the block-list response, mapping "userid_list" to a list of user ids held as Longs.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class GetBlockUserListData(
        @SerializedName("userid_list")
        val userList: List<Long>?)
