package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

// Request for the acceptance mark logos of a scenario and region
data class SPPAcceptanceMarkLogosRequest(
    @SerializedName("scenario")
    var scenario: String? = null,

    @SerializedName("region")
    var region: String? = null,
) : JsonModel()
