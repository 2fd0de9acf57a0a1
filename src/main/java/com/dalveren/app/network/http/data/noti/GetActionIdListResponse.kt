package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse
import com.dalveren.protocol.action.SimpleAction

/**
 * The asked page of action ids, newest first; data and its list may be absent.
 */
data class GetActionIdListResponse(
    @SerializedName("data")
    val data: SimpleActionListData? = null
) : BaseResponse() {

    data class SimpleActionListData(
        @SerializedName("simple_action_list")
        val actionActions: List<SimpleAction>? = null,
        @SerializedName("requestid")
        val requestId: String? = null
    )
}
