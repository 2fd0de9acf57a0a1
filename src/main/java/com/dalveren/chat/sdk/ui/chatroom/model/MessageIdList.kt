package com.dalveren.chat.sdk.ui.chatroom.model

/**
 * The message ids of one id-list reply, in the order the server sent them.
 */
data class MessageIdList(
    val ids: List<Long>
)
