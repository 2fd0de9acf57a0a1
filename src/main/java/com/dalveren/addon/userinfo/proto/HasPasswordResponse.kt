/*
 * Gson reply model whose data defaults to a HasPasswordInfo built from status. A single value then
 * appears both at the top level and inside data.
 */
package com.dalveren.addon.userinfo.proto

import com.google.gson.annotations.SerializedName

data class HasPasswordResponse (
    @SerializedName("error") private val error: Int = 0,
    @SerializedName("errorMessage") private val errorMessage: String? = "",
    @SerializedName("status") private val status: Int = 0,
    @SerializedName("data") private val data: HasPasswordInfo = HasPasswordInfo(status)
)
