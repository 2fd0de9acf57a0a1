/*
 * Plain value holding an integer bizId, a string imageId and an optional suffix.
 */
package com.dalveren.react.modules.imageview

data class ImageMMSInfo(
        val bizId: Int,
        val imageId: String,
        val suffix: String?
)
