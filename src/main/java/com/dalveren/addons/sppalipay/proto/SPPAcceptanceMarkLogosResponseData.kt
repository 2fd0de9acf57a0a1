package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

// Response with the acceptance mark logos of a scenario and region
data class SPPAcceptanceMarkLogosResponseData(
    @SerializedName("logos")
    private val logos: List<SPPAlipayMPPAcceptanceMarkLogo>?,
) : JsonModel()
