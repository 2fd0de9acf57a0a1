/*
 * Gson request naming the current region; needsNotiText defaults to true, also for Java callers.
 */
package com.ixbevo.sppalipay.network

import com.google.gson.annotations.SerializedName

internal data class NotiRequest @JvmOverloads constructor(
    @SerializedName("current_region")
    val currentRegion: String,
    @SerializedName("needs_noti_text")
    val needsNotiText: Boolean = true
)
