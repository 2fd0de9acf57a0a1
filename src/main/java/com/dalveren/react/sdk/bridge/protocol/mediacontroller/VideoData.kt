package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

/**
 * A video and the thumbnail image made from it.
 */
data class VideoData(
        val video: VideoDescription,
        val thumbnail: ImageDescription
) : JsonModel() {
    companion object
}
