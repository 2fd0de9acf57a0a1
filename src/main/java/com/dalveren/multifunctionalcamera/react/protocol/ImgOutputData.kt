package com.dalveren.multifunctionalcamera.react.protocol

/**
 * How a taken photo is written: width/height bound the photo's smaller/larger edge (0 keeps the
 * picture's), quality is the JPEG quality; the thumbnail* values do the same for the thumbnail (0
 * takes the photo's); crop cuts the picture to the requested ratio.
 */
data class ImgOutputData(
    val width: Int = 0,
    val height: Int = 0,
    val quality: Int = 100,
    val thumbnailWidth: Int = 0,
    val thumbnailHeight: Int = 0,
    val thumbnailQuality: Int = 0,
    val crop: Boolean = false,
)
