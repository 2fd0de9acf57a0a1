/*
 * Gson reply model for user info. The token, user id, username and shop id fields default to the
 * matching values of data, so they appear both at the top level and nested under data.
 */
package com.dalveren.addon.userinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class UserInfoResponse(
    @SerializedName("error") private val error: Int = 0,
    @SerializedName("errorMessage") private val errorMessage: String? = "",
    @SerializedName("data") private val data: UserInfo2? = null,
    @SerializedName("shopee_token") private val shopeeToken: String? = data?.shopeeToken,
    @SerializedName("userid") private val userId: String? = data?.userId,
    @SerializedName("username") private val username: String? = data?.username,
    @SerializedName("shopid") private val shopId: String? = data?.shopId
):JsonModel()
