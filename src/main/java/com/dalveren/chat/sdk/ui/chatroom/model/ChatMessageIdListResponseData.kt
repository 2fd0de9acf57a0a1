/*
 * Result of a message-id list request tied to requestId and cursorMessageId; messageIds may be
 * null.
 */
package com.dalveren.chat.sdk.ui.chatroom.model

data class ChatMessageIdListResponseData(
    val requestId: String,
    val cursorMessageId: Long,
    val chronological: Boolean,
    val around: Boolean,
    val messageIds: MessageIdList?,
    val willFetchMessages: Boolean
)
