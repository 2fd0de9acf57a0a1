/*
 * Response to a username change that extends BaseResponse and parses its "data" object into
 * ChangeUsernameResponseData.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse

data class ChangeUsernameResponse(
        @SerializedName("data")
        val data: ChangeUsernameResponseData?
) : BaseResponse()
