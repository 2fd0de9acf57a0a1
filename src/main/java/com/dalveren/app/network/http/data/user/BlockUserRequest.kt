/*
 * Gson request body for blocking or unblocking a user, sent as "userid" and "block".
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName

data class BlockUserRequest(
    @SerializedName("userid")
    val userid: Long?,
    @SerializedName("block")
    val block: Boolean?
)
