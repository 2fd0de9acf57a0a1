/*
 * Names the image to edit; the source may be null.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

data class EditImageRequest(
    val source: String?
) : com.dalveren.navigator.JsonModel()
