package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.noti.model.ActionContentV2

/**
 * The contents of the asked action ids; data and its list may be absent.
 */
data class GetActionContentResponse(
    @SerializedName("data")
    val data: ActionContentData? = null,
    @SerializedName("error_msg")
    var errorMsg: String? = null,
    @SerializedName("error")
    var errorCode: Int? = null
) {
    data class ActionContentData(
        @SerializedName("action_content_list")
        val actionContentList: List<ActionContentV2>? = null,
        @SerializedName("requestid")
        val requestId: String? = null
    )
}
