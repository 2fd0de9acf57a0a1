/*
 * True when auto-scroll is on, or when a non-null message has a pending status.
 */
package com.dalveren.chat.sdk.ui.chatroom

import com.dalveren.chat.sdk.domain.model.ChatRoomMessage

fun ChatRoomState.matchesFilter(message: ChatRoomMessage?): Boolean =
        (message != null && pendingMessages.contains(message.status)) || isAutoScroll
