/*
 * Response for the block list that extends BaseResponse and parses "data" into
 * GetBlockUserListData.
 */
package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse

data class GetBlockUserListResponse(
        @SerializedName("data")
        val data: GetBlockUserListData?
) : BaseResponse()
