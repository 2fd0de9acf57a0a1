/*
 * Request body naming bundles to download; progress may be null, and Gson maps each property to
 * its annotated JSON key.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName

data class DynamicFeaturesDownloadRNBundlesRequest(
    @SerializedName("bundleNames")
    var bundleNames: List<String>,

    @SerializedName("progress")
    var progress: Int?,

    @SerializedName("hideCancelButton")
    var hideCancelButton: Boolean
)
