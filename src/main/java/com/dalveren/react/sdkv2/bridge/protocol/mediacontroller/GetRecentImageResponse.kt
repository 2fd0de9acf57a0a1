/*
 * Returns the single recent image found, as a non-null ImageData.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

import com.dalveren.app.react.protocol.ImageData

import com.dalveren.navigator.JsonModel

data class GetRecentImageResponse(
    val image: ImageData
) : JsonModel()
