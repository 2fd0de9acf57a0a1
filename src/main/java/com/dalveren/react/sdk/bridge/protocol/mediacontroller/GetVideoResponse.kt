package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

/**
 * The result is a list, so one request can return several videos.
 */
data class GetVideoResponse(
        val videos: List<VideoData>
) : JsonModel()
