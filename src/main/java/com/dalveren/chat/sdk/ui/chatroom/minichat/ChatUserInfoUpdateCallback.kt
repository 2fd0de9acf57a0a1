package com.dalveren.chat.sdk.ui.chatroom.minichat

/**
 * Changes to the other party's avatar and name, passed from the chat content to the mini chat
 * header.
 */
interface ChatUserInfoUpdateCallback {
    fun onTargetAvatarUpdate(avatarUrl: String)

    fun onTargetNameUpdate(displayName: String)
}
