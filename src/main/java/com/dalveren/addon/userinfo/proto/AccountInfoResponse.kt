/*
 * Gson reply model for account info. error defaults to 0 and errorMessage to "", so callers need
 * to pass only data.
 */
package com.dalveren.addon.userinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class AccountInfoResponse(
    @SerializedName("error") private val error: Int = 0,
    @SerializedName("errorMessage") private val errorMessage: String? = "",
    @SerializedName("data") private val data: AccountInfo? = null
): JsonModel()
