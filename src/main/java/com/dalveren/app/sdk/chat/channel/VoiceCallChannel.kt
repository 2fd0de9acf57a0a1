/*
 * Fixes the voice call channel's id and name and gives a non-null default SoundAttribute, so
 * creating the channel always passes its fields to setSound.
 */
package com.dalveren.app.sdk.chat.channel

import androidx.core.content.res.ChatChannelModule

class VoiceCallChannel(chatModule: ChatChannelModule) :
    BaseChatChannel(chatModule) {
    override val channelId: String = "SHOPEE_CALL_NOTIFICATION_VN"

    override val channelName: String = "Voice Call"

    override val soundAttribute: BaseChatChannel.SoundAttribute = SoundAttribute()
}
