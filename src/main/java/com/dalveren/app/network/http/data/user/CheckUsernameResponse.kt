/*
 * Response to a username check that extends BaseResponse and parses "data" into
 * CheckUsernameResponseData.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse

data class CheckUsernameResponse(
        @SerializedName("data")
        val data: CheckUsernameResponseData?
) : BaseResponse()
