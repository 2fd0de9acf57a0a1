/*
 * Response body that nests InAppCallStatusData under the JSON key inAppCallStatus.
 */
package com.dalveren.addons.call.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class GetInAppCallStatusResponse(
    @SerializedName("inAppCallStatus") val inAppCallStatus: InAppCallStatusData
) : JsonModel()
