/*
 * Gson reply body for the coin animation web bridge; each field serializes under its own name, and
 * errorMessage may be null.
 */
package com.dalveren.addon.coinanimation.proto.legacy

import com.google.gson.annotations.SerializedName

data class WebCoinAnimationResponse(
    @SerializedName("errorCode") private val errorCode: Int,
    @SerializedName("error") private val error: Int,
    @SerializedName("errorMessage") private val errorMessage: String?,
)
