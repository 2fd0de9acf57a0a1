package com.dalveren.livechat.chatcore.util

import com.dalveren.livechat.chatcore.entity.ChatDataEntity
import com.dalveren.livechat.chatcore.entity.ChatLocalCacheEntity

/**
 * The session that the chat page sends, in the form the app keeps between screens: the reverse of
 * ChatBotPresenter.buildChatData. chat_status 1 is a session with an agent (40) and 3 an ended one
 * (50); any other value is a session still in the queue (30). url and sequence have no place in the
 * kept session.
 */
fun ChatDataEntity.toStatusSession(): ChatLocalCacheEntity {
    val data = this
    return ChatLocalCacheEntity().apply {
        sessionKey = data.session_key
        sessionId = data.session_id
        chatKey = data.chat_key
        queuingAvatar = data.queuing_avatar
        agentAvatar = data.agent_avatar
        poolingDomain = data.pooling_domain
        chatbotSessionId = data.chatbot_session_id
        entry = data.entry
        status = when (data.chat_status) {
            1 -> 40
            3 -> 50
            else -> 30
        }
        statusNum = data.status_num.toLong()
        showFeedback = data.isHas_show
        show = data.isShow
        withResloved = data.isWith_resloved
        queue_position_max = data.queue_position_max
        entryPoint = data.entryPoint
        ratingChangeable = data.isRating_changeable
        chatUrl = data.chatUrl
        accessToken = data.chatAccessToken
        tokenSuffix = data.tokenSuffix
        accessRemainTime = data.chatAccessTokenRemainTime.toLong()
        channel = data.channel
        csatUrl = data.csatUrl
    }
}
