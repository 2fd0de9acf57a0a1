/*
 * Sealed message body type; text is its only case.
 */
package com.dalveren.chat.sdk.ui.chatroom.model

sealed class ChatMessageContent {
    data class TextContent(@JvmField val text: String) : ChatMessageContent()
}
