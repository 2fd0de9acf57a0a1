package com.ixbevo.addons.common.sdkinfo.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * What getSDKInfo gives JavaScript: the hosts whose requests the SDK intercepts, and its version.
 */
data class InterceptDomainConfig(
    @SerializedName("interceptDomainList") val interceptDomainList: List<String>,
    @SerializedName("version") val version: String?
) : JsonModel()
