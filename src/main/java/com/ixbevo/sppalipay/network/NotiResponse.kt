/*
 * Gson model of a region availability check: a flag defaulting to false, reasons defaulting empty,
 * optional notification title, content and redirect URL, and the resolved region.
 */
package com.ixbevo.sppalipay.network

import com.google.gson.annotations.SerializedName

data class NotiResponse(
    @SerializedName("is_available")
    val isAvailable: Boolean = false,
    @SerializedName("unavailable_reason_list")
    val unavailableReasonList: List<String> = listOf(),

    @SerializedName("noti_title")
    val notiTitle: String? = null,
    @SerializedName("noti_content")
    val notiContent: String? = null,
    @SerializedName("redirect_url")
    val redirectUrl: String? = null,

    @SerializedName("current_region")
    val currentRegion: CurrentRegion? = null,
)
