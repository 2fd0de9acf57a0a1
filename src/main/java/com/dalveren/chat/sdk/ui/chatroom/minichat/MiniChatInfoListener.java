/*
 * Receives display-name and username changes as possibly null strings.
 */
package com.dalveren.chat.sdk.ui.chatroom.minichat;

public interface MiniChatInfoListener {
    void onDisplayNameChanged(String str);

    void onUsernameChanged(String str);
}
