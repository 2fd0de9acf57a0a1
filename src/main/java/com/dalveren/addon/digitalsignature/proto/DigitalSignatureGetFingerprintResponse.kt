/*
 * Gson response model carrying a single private fingerprint string under the JSON key
 * "fingerprint".
 */
package com.dalveren.addon.digitalsignature.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DigitalSignatureGetFingerprintResponse(
    @SerializedName("fingerprint")
    private val fingerprint: String
) : JsonModel()
