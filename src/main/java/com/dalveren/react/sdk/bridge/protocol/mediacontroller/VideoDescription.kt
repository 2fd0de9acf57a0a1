package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

/**
 * One video file of a media result: its uri and its duration.
 */
data class VideoDescription(
        val uri: String,
        val duration: Long
) : JsonModel()
