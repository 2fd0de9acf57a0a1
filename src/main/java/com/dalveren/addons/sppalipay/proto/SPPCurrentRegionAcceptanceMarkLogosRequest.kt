package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

// Request for getCurrentRegionAcceptanceMarkLogos
data class SPPCurrentRegionAcceptanceMarkLogosRequest(
    @SerializedName("scenario")
    val scenario: String? = "B_SCAN_C",
) : JsonModel()
