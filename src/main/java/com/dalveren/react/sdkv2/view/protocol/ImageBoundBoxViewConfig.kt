/*
 * Groups an optional image uri, an integer width and height, and a list of boxes.
 */
package com.dalveren.react.sdkv2.view.protocol

data class ImageBoundBoxViewConfig(
    val uri: String?,
    val width: Int,
    val height: Int,
    val boxes: List<Box>
)
