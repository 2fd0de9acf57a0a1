/*
 * Reports a sharing panel outcome: a status code defaulting to 0, the chosen app ID and an
 * availability flag.
 */
package com.dalveren.addon.share.proto

import com.google.gson.annotations.SerializedName

data class ShowSharingPanelResult(
    @SerializedName("status")
    private val status: Int = 0,
    @SerializedName("sharingAppID")
    private val sharingAppID: String? = null,
    @SerializedName("isAppAvailable")
    private val isAppAvailable: Boolean? = null)
