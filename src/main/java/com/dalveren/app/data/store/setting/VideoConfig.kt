package com.dalveren.app.data.store.setting

/**
 * How a picked video is compressed before upload: the longer side is scaled down to at most
 * maxSize, and crf, rate (frames per second) and preset go to the encoder.
 */
data class VideoConfig(
    val maxSize: Int = 960,
    val crf: Int = 23,
    val rate: Int = 30,
    val preset: String = "ultrafast"
)
