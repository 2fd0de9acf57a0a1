/*
 * Result for one picked image: its file path and pixel dimensions.
 */
package com.dalveren.addon.imagepicker

data class ImageDataResult(
    val path: String,
    val width: Int,
    val height: Int
)
