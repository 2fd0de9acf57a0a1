/*
 * Returns the picked images as a list of ImageData.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

import com.dalveren.app.react.protocol.ImageData

data class GetImageResponse(
    val images: List<ImageData>
) : com.dalveren.navigator.JsonModel()
