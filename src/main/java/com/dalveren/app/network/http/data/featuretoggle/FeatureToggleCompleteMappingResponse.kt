/*
 * Maps each feature item to its category; keys match on both name and hashed_name through
 * data-class equality.
 */
package com.dalveren.app.network.http.data.featuretoggle

import com.dalveren.app.network.http.data.BaseResponse

import java.util.HashMap

data class FeatureToggleCompleteMappingResponse(
    val data: HashMap<FeatureToggleMappingItem, FeatureCategory>
): BaseResponse()
