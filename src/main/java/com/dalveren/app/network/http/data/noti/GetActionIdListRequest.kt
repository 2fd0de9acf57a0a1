package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName

/**
 * Asks for up to limit action ids of one category, older than lastActionId (0 for the newest).
 * A groupId narrows the list to that group's actions; isProbe asks only for the newest entries
 * used as the category's preview.
 */
data class GetActionIdListRequest(
    @SerializedName("limit")
    val limit: Int?,
    @SerializedName("last_action_id")
    val lastActionId: Long?,
    @SerializedName("is_probe")
    val isProbe: Boolean?,
    @SerializedName("action_cate")
    val actionCate: Int?,
    @SerializedName("groupid")
    val groupId: Long?
)
