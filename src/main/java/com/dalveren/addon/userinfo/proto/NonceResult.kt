/*
 * Flattens a NonceResponse2 into error and nonce fields. A null error becomes 0, which the
 * callbacks treat as success.
 */
package com.dalveren.addon.userinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class NonceResult (nonceResult: NonceResponse2):JsonModel(){
    @SerializedName("error")
    val error: Int = nonceResult.error ?: 0
    @SerializedName("nonce")
    private val nonce: String? = nonceResult.nonce
}
