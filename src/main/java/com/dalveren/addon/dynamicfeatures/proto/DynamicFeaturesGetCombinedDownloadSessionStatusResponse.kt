/*
 * Response describing one combined download session that covers both modules and bundles, with
 * separate ids, names, status codes and error details for each side. Every property is nullable,
 * so a reply missing any key still deserializes, and callers must null-check each field before
 * use.
 */
package com.dalveren.addon.dynamicfeatures.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

data class DynamicFeaturesGetCombinedDownloadSessionStatusResponse(
    @SerializedName("sessionId")
    val sessionId: Int?,

    @SerializedName("rnSessionId")
    val rnSessionId: Int?,

    @SerializedName("moduleNames")
    val moduleNames: List<String>?,

    @SerializedName("bundleNames")
    val bundleNames: List<String>?,

    @SerializedName("status")
    val status: Int?,

    @SerializedName("moduleDownloadStatus")
    val moduleDownloadStatus: Int?,

    @SerializedName("bundleDownloadStatus")
    val bundleDownloadStatus: Int?,

    @SerializedName("moduleDownloadErrorCode")
    val moduleDownloadErrorCode: Int?,

    @SerializedName("bundleDownloadErrorMessage")
    val bundleDownloadErrorMessage: String?
) : JsonModel()
