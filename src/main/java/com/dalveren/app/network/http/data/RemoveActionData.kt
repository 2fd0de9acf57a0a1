/*
 * Gson-serialized body carrying a request id and optional action and group ids under snake_case
 * JSON keys.
 */
package com.dalveren.app.network.http.data

import com.google.gson.annotations.SerializedName

data class RemoveActionData(
    @SerializedName("requestid")
    val requestId: String,
    @SerializedName("action_id")
    val actionId: Long? = null,
    @SerializedName("group_id")
    val groupId: Long? = null,
)
