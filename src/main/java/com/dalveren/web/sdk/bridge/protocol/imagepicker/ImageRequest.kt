/*
 * Gson-mapped request holding width, height and quality values, plus a matching tn-prefixed set of
 * three.
 */
package com.dalveren.web.sdk.bridge.protocol.imagepicker

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null Int with no default value.
 */
data class ImageRequest(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("quality") val quality: Int,
    @SerializedName("tnWidth") val tnWidth: Int,
    @SerializedName("tnHeight") val tnHeight: Int,
    @SerializedName("tnQuality") val tnQuality: Int
)
