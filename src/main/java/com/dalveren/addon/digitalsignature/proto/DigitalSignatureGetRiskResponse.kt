/*
 * Gson response model holding a private list of SPSType values, written under the JSON key "risk".
 */
package com.dalveren.addon.digitalsignature.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel
import com.dalveren.shpssdk.SPSType

data class DigitalSignatureGetRiskResponse(
    @SerializedName("risk")
    private val risk: List<SPSType>
) : JsonModel()
