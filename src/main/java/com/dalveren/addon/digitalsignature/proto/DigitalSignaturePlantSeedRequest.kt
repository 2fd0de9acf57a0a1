package com.dalveren.addon.digitalsignature.proto

import com.google.gson.annotations.SerializedName

/**
 * Not a JsonModel; every field defaults to null, so absent keys stay null.
 */
data class DigitalSignaturePlantSeedRequest(
    @SerializedName("uid")
    var uId: String? = null,
    @SerializedName("sessionId")
    var sessionId: String? = null,
    @SerializedName("seed")
    var seed: String? = null
)
