/*
 * Holds the feature name mappings from the JSON data field; the list is nullable, so callers must
 * handle its absence.
 */
package com.dalveren.app.network.http.data.featuretoggle

import com.google.gson.annotations.SerializedName
import com.dalveren.app.network.http.data.BaseResponse

data class FeatureToggleMappingResponse(
    @SerializedName("data")
    val data: List<FeatureToggleMappingItem>?
) : BaseResponse()
