/*
 * Request body carrying a single region string, which Gson serializes under the key region.
 */
package com.dalveren.addons.sppalipay.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class SPPIsSupportedRegionRequest(
    @SerializedName("region")
    var region: String
) : JsonModel()
