/*
 * Response to the batch card action call.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName
import com.dalveren.chat.sdk.data.api.response.BaseResponse2

/**
 * Data may be null; the class inherits its remaining members from BaseResponse2.
 */
data class BatchGetSPXDeliveryCardActionResponse(
    @SerializedName("data") val data: SPXDeliveryCardActionDataList?
) : BaseResponse2()
