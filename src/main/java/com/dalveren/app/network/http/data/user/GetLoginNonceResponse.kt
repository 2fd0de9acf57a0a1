package com.dalveren.app.network.http.data.user

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse

/**
 * The login nonce: the payload sits under data, which is null when absent.
 */
data class GetLoginNonceResponse(
        @SerializedName("data")
        val data: GetLoginNonceResponseData?
) : BaseResponse()

/**
 * The nonce the login request signs, null when the server sent none.
 */
data class GetLoginNonceResponseData(
        @SerializedName("nonce")
        val nonce: String?
)
