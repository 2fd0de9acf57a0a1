/*
 * Returns the edited image as one non-null ImageData value.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

import com.dalveren.app.react.protocol.ImageData

data class EditImageResponse(
    val image: ImageData
) : com.dalveren.navigator.JsonModel()
