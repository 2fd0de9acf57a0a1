package com.dalveren.addon.digitalsignature.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * Reply pairing a success flag with a result string; failures need the primary constructor.
 */
data class DigitalSignatureInitSoftTokenResponse(
    @SerializedName("success")
    private val success: Boolean,
    @SerializedName("ret")
    private val ret: String
) : JsonModel() {
    // A response built from a result is always successful
    constructor(ret: String) : this(true, ret)
}
