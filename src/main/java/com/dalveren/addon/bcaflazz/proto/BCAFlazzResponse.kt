package com.dalveren.addon.bcaflazz.proto

import com.google.gson.annotations.SerializedName

data class BCAFlazzResponse<T : BcaMessage>(
    @SerializedName("data")
    private val data: T,
    @SerializedName("error")
    private val error: Int,
    @SerializedName("errorMessage")
    private val errorMessage: String
) {
    /**
     * error defaults to 1. The cast is unchecked, so data may be the shared empty message rather
     * than a real T.
     */
    companion object {
        // Builds an error response; without data the shared empty message is used.
        @Suppress("UNCHECKED_CAST")
        fun <T : BcaMessage> error(
            errorMessage: String = "",
            error: Int = 1,
            data: T = BcaMessage.DEFAULT as T
        ): BCAFlazzResponse<T> =
            BCAFlazzResponse(data, error, errorMessage)
    }
}
