package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

/**
 * The width:height ratio a crop keeps (for example 1 and 1 for a square).
 */
data class ImageAspectRatio(
    val width: Int,
    val height: Int
)
