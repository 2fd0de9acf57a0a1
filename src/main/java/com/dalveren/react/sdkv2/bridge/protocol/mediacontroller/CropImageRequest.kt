/*
 * Describes a crop request; the source and aspect ratio may each be null.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

data class CropImageRequest(
    val source: String?,
    val aspectRatio: ImageAspectRatio?,
) : com.dalveren.navigator.JsonModel()
