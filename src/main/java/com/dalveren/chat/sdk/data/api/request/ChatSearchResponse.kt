/*
 * Wraps the search result payload under the "data" key, on top of BaseResponse2.
 */
package com.dalveren.chat.sdk.data.api.request

import com.google.gson.annotations.SerializedName
import com.dalveren.chat.sdk.data.api.response.BaseResponse2

data class ChatSearchResponse(
    @SerializedName("data") var data: ChatSearchResponseData,
) : BaseResponse2()
