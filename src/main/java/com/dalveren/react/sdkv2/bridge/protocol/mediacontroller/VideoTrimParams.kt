/*
 * Holds whether trimming is allowed and a minimum and maximum duration as plain integers.
 */
package com.dalveren.react.sdkv2.bridge.protocol.mediacontroller

data class VideoTrimParams(
    val allowTrim: Boolean,
    val minDuration: Int,
    val maxDuration: Int
)
