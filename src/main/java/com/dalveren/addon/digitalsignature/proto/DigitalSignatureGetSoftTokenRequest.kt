/*
 * Gson request model whose mutable uId property maps to the JSON key "uid".
 */
package com.dalveren.addon.digitalsignature.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DigitalSignatureGetSoftTokenRequest(
    @SerializedName("uid")
    var uId: String
) : JsonModel()
