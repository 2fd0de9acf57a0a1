/*
 * Request model with uid, sessionId and seed, each optional and null by default; it does not
 * extend JsonModel.
 */
package com.dalveren.addon.digitalsignature.proto

import com.google.gson.annotations.SerializedName

data class DigitalSignaturePlantSeedRequest(
    @SerializedName("uid")
    val uId: String? = null,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("seed")
    val seed: String? = null
)
