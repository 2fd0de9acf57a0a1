/*
 * Gson response model wrapping one private soft-token string under the JSON key "softToken".
 */
package com.dalveren.addon.digitalsignature.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DigitalSignatureGetSoftTokenResponse(
    @SerializedName("softToken")
    private val softToken: String
) : JsonModel()
