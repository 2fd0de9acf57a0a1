/*
 * Response holding a non-null list of DFModuleStatus entries under the JSON key modules.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DynamicFeaturesGetDFModuleStatusResponse(
    @SerializedName("modules")
    val modules: List<DFModuleStatus>
): JsonModel()
