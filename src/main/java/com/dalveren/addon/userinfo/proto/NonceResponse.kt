/*
 * Sealed Gson reply for nonce requests. Success always carries error 0 and no message. Failure
 * either uses error 1 and keeps any partial data, or takes an explicit error code with null data.
 */
package com.dalveren.addon.userinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

sealed class NonceResponse(
    @SerializedName("error") private val error: Int,
    @SerializedName("errorMessage") private val errorMessage: String?,
    @SerializedName("data") private val data: NonceResult?
):JsonModel(){

    class Success(data: NonceResult) : NonceResponse(0, null, data)

    class Failure : NonceResponse {
        constructor(errorMessage: String?, data: NonceResult?) : super(1, errorMessage, data)
        /**
         * This form suits errors without a response body, such as a code chosen locally.
         */
        constructor(error: Int, errorMessage: String?) : super(error, errorMessage, null)
    }
}
