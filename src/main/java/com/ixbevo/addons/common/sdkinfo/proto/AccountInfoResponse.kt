package com.ixbevo.addons.common.sdkinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * The answer to getAccountInfo: error 0 with the user's info, or an error code and message.
 */
data class AccountInfoResponse(
    @SerializedName("error") private val error: Int = 0,
    @SerializedName("errorMessage") private val errorMessage: String? = "",
    @SerializedName("data") private val data: SdkUserInfo? = null
) : JsonModel()
