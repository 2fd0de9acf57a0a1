/*
 * Gson-mapped request options that are all nullable, mutable and default to null, so a caller can
 * create an empty instance and set only the fields it needs.
 */
package com.dalveren.addon.modeldownloader.proto

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other types in this package it does not extend JsonModel, and every field is a var
 * rather than a val.
 */
data class ModelDownloaderRequest(
        @SerializedName("cdnUrl")
        var cdnUrl: String? = null,
        @SerializedName("configLoadTimeoutMs")
        var configLoadTimeoutMs: Int? = null,
        @SerializedName("downloadTimeoutMs")
        var downloadTimeoutMs: Int? = null,
        @SerializedName("payloadIntervalTimeoutMs")
        var payloadIntervalTimeoutMs: Int? = null,
        @SerializedName("appnameRegion")
        var appnameRegion: String? = null,
        @SerializedName("ivFeature")
        var ivFeature: String? = null,
        @SerializedName("productLine")
        var productLine: String? = null,
        @SerializedName("modelType")
        var modelType: String? = null,
        @SerializedName("keepMode")
        var keepMode: Boolean? = null,
        @SerializedName("trackingData")
        var trackingData: String? = null
)
