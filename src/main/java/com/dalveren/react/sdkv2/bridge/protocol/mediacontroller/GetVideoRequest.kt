/*
 * Requests a video from gallery or camera, chosen by companion code; source options may be null.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

data class GetVideoRequest(
    val source: Int,
    val sourceOption: VideoSourceParams?
) : com.dalveren.navigator.JsonModel() {
    companion object {
        const val SOURCE_GALLERY = 0
        const val SOURCE_CAMERA = 1
    }
}
