/*
 * Response pairing a status list for modules with one for bundles; both lists are declared
 * non-null.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DynamicFeaturesGetDFModuleAndRNBundleStatusResponse(
    @SerializedName("modules")
    val modules: List<DFModuleStatus>,

    @SerializedName("bundles")
    val bundles: List<RNBundleStatus>
): JsonModel()
