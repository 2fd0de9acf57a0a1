/*
 * Fixes the foreground service channel's id and name and supplies a non-null default
 * SoundAttribute, so creating the channel calls setSound with its fields.
 */
package com.dalveren.app.sdk.chat.channel

import androidx.core.content.res.ChatChannelModule

class ForegroundServiceChannel(chatModule: ChatChannelModule) :
    BaseChatChannel(chatModule) {
    override val channelId: String = "FOREGROUND_SERVICE_NOTIFICATION_VN"

    override val channelName: String = "Shopee Service"

    override val soundAttribute: SoundAttribute = SoundAttribute()
}
