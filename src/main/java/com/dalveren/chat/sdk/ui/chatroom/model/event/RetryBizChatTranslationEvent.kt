/*
 * Names the message, business and conversation for a translation retry; secTargetLang may be null.
 */
package com.dalveren.chat.sdk.ui.chatroom.model.event

data class RetryBizChatTranslationEvent(
    val msgId: Long,
    val bizId: Int,
    val convId: Long,
    val secTargetLang: String?
)
