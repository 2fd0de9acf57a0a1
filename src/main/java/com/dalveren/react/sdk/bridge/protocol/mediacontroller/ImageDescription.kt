package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

/**
 * One image file of a media result: its uri and its size in pixels.
 */
data class ImageDescription(
        val uri: String,
        val width: Int,
        val height: Int
) : JsonModel()
