/*
 * Gson response holding the returned auth code, null when absent.
 */
package com.ixbevo.sppalipay.network

import com.google.gson.annotations.SerializedName

internal data class GetAuthCodeResponse(
    @SerializedName("auth_code")
    val authCode: String? = null
)
