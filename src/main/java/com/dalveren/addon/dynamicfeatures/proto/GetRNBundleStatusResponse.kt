/*
 * Carries a private list of RNBundleStatus entries under the JSON key bundles, extending
 * JsonModel.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

class GetRNBundleStatusResponse(
    @SerializedName("bundles") private val bundles: List<RNBundleStatus>,
) : JsonModel() {

    override fun toString() =
        StringBuilder().apply {
            append("DynamicFeaturesGetRNBundleStatusResponse(")
            append("bundles=")
            append(bundles)
            append(')')
        }.toString()

    /**
     * Equality goes element by element through RNBundleStatus.equals, so both bundleName and
     * status of every entry must match, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetRNBundleStatusResponse) return false
        if (bundles != other.bundles) return false
        return true
    }

    override fun hashCode(): Int {
        return bundles.hashCode()
    }
}
