package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

/**
 * An edited image and the resized copy made from it, as VideoData holds a video and its
 * thumbnail.
 */
data class ImageData(
        val image: ImageDescription,
        val thumbnail: ImageDescription
) : JsonModel()
