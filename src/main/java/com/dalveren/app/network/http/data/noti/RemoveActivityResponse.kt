/*
 * Reply to an activity removal, extending BaseResponse with an optional data block holding a
 * request id.
 */
package com.dalveren.app.network.http.data.noti

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse

data class RemoveActivityResponse(
        @SerializedName("data")
    val data: RemoveActivityInfo?
) : BaseResponse() {

    /**
     * Callers must handle both a null data block and a null requestId inside it.
     */
    data class RemoveActivityInfo(
            @SerializedName("requestid")
        val requestId: String?
    )

}
