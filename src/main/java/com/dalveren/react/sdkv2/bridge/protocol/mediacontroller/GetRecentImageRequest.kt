/*
 * Asks for a recent image, bounded by an integer creation-time limit.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

data class GetRecentImageRequest(
    val creationTimeLimit: Int
) : JsonModel()
