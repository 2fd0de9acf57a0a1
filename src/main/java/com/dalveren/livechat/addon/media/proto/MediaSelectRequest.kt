/*
 * Groups the settings for a media selection as flat fields, all Int except the String
 * bizIdForMediaSDK.
 */
package com.dalveren.livechat.addon.media.proto

import androidx.annotation.Keep

/**
 * The two is-prefixed flags are Int, not Boolean, so they take numeric values.
 */
@Keep
data class MediaSelectRequest(
    val source:Int,
    val mediaType:Int,
    val bizIdForMediaSDK: String,
    val videoMiniDuration:Int,
    val videoMaxDuration:Int,
    val videoMaxSize:Int,
    val maxSelectCount:Int,
    val videoCoverMaxWidthOrHeight:Int,
    val videoCoverCompressionQuality:Int,
    val isBlockingExportEnabled:Int,
    val isMediaEventCallbackNeeded:Int
)
