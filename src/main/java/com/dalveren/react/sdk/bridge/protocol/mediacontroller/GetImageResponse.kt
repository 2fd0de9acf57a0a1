/*
 * Holds a non-null list of ImageData, which may still be empty.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.app.react.protocol.ImageData
import com.dalveren.navigator.JsonModel

data class GetImageResponse(
        val images: List<ImageData>
) : JsonModel()
