package com.dalveren.abt.model

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a client experiments request; error is empty or "0" on success.
 */
data class AbtV2ConfigResponse(
        @SerializedName("error")
        val error: String?,
        @SerializedName("error_msg")
        val errMsg: String?,
        @SerializedName("data")
        val data: ArrayList<AbtV2ConfigDimensionItem>?
)
