/*
 * Holds a crop request with a nullable source string and a nullable aspect ratio.
 */
package com.dalveren.react.sdk.bridge.protocol.mediacontroller

import com.dalveren.navigator.JsonModel

data class CropImageRequest(
        val source: String?,
        val aspectRatio: ImageAspectRatio?
) : JsonModel()
