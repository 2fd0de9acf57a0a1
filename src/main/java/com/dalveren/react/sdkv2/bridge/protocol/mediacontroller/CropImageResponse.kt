/*
 * Wraps the single cropped image sent back for a crop request.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

import com.dalveren.app.react.protocol.ImageData

data class CropImageResponse(
    val image: ImageData
) : com.dalveren.navigator.JsonModel()
