package com.dalveren.chat.sdk.domain.model

/**
 * An image message of a biz chat room: ChatImageCell sizes and shows it, and opens it in the image
 * browser when tapped.
 */
open class ChatImageMessage : ChatRoomMessage()
