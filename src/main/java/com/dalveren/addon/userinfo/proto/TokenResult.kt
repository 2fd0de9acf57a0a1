/*
 * Flattens a TokenResponse2 into error and token fields. A null error becomes 0, which
 * AuthTokenCallback treats as success.
 */
package com.dalveren.addon.userinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class TokenResult(tokenResult: TokenResponse2 ):JsonModel(){
    @SerializedName("error")
    val error: Int = tokenResult.error ?: 0
    @SerializedName("token")
    private val token: String? = tokenResult.token
}
