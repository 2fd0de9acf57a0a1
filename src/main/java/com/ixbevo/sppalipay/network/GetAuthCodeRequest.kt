/*
 * Gson request body carrying an auth client ID and requested scopes.
 */
package com.ixbevo.sppalipay.network

import com.google.gson.annotations.SerializedName

internal data class GetAuthCodeRequest(
    @SerializedName("auth_client_id")
    val authClientId: String?,
    @SerializedName("scopes")
    val scopes: List<String>?
)
