package com.dalveren.app.pushnotification

import com.google.gson.annotations.SerializedName

/**
 * "type" is parsed but never exposed. Only data is returned by getPushData.
 */
data class VoiceResponse(
    @SerializedName("type") private val type: String,
    @SerializedName("data")
    private val data: VoiceNotificationData
) : PushDataProvider() {
    override fun getPushData(): VoiceNotificationData = data
}
