package com.dalveren.addon.bcaflazz.proto

import com.google.gson.annotations.SerializedName

data class BcaFlazzResponse<out T : BcaMessage>(
    @SerializedName("error")
    private val error: Int,
    @SerializedName("data")
    private val data: T,
    @SerializedName("errorMessage")
    private val errorMessage: String
) {
    /**
     * error defaults to 1. The cast is unchecked, so data may be the shared empty message or a
     * plain response rather than a real T.
     */
    companion object {
        // Builds an error response; without data the shared empty message is used, with data the
        // text is carried as a plain response.
        @Suppress("UNCHECKED_CAST")
        fun <T : BcaMessage> create(
            errorMessage: String = "",
            errorCode: Int = 1,
            data: String? = null
        ): BcaFlazzResponse<T> =
            BcaFlazzResponse(errorCode, if (data == null) BcaMessage.DEFAULT else BcaCall.BcaResponse(data), errorMessage) as BcaFlazzResponse<T>
    }
}
