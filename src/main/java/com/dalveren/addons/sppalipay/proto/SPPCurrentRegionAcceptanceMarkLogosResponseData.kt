package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

// Response for getCurrentRegionAcceptanceMarkLogos
data class SPPCurrentRegionAcceptanceMarkLogosResponseData(
    @SerializedName("region")
    val region: String?,

    @SerializedName("isSupported")
    private val isSupported: Boolean?,

    @SerializedName("logos")
    private val logos: List<SPPAlipayMPPAcceptanceMarkLogo>?,
) : JsonModel()
