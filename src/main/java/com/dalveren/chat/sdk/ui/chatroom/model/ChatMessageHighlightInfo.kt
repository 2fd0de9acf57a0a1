/*
 * Holds a search keyword and the focused message id, with isHighlightFromReply false by default.
 */
package com.dalveren.chat.sdk.ui.chatroom.model

data class ChatMessageHighlightInfo(
    val keyword: String,
    val focusedMessageId: Long,
    val isHighlightFromReply: Boolean = false
)
