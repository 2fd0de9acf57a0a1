/*
 * Gson model of scan request options. bitmapCapturingConfig reads the output key and has no
 * default, so Kotlin callers must pass it.
 */
package com.ixbevo.scan.protocol

import com.google.gson.annotations.SerializedName

data class ScanRequestConfig(
    @SerializedName("isTorchOn") val isTorchOn: Boolean = false,
    @SerializedName("zoomFactor") val zoomFactor: Float = -1f,
    @SerializedName("enableAutoZoom") val enableAutoZoom: Boolean = true,
    @SerializedName("responseHasScannedImage") val responseHasScannedImage: Boolean = true,
    @SerializedName("output") val bitmapCapturingConfig: BitmapCapturingConfig?,
)
