/*
 * Gson reply model driven by one isLoggedIn flag. The flag is transient and is not serialized
 * itself. It fills data and sets status, for example true gives status 1.
 */
package com.dalveren.addon.userinfo.proto

import com.google.gson.annotations.SerializedName

data class IsLoggedInResponse (
    @SerializedName("error") private val error: Int = 0,
    @SerializedName("errorMessage") private val errorMessage: String? = "",
    @Transient val isLoggedIn: Boolean = false,
    @SerializedName("data") private val data: IsLoggedInInfo = IsLoggedInInfo(isLoggedIn),
    @SerializedName("status") private val status: Int = if(isLoggedIn) 1 else 0
)
