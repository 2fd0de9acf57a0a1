/*
 * Callbacks a cell uses to reach its host: theme data, a content background resource, event
 * dispatch, and the chat content container.
 */
package com.dalveren.chat.sdk.ui.chatroom.cell;

import com.dalveren.chat.sdk.data.utils.ThemeMode;
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer;
import com.dalveren.sdk.modules.chat.callback.ChatCallbackResult;

public interface CellHost {
    void handleData(ThemeMode data);
    void setContentBackground(int res);
    void dispatchEvent(ChatCallbackResult result);

    ChatContentContainer getChatContentContainer();
}
