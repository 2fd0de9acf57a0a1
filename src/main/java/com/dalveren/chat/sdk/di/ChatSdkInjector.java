/*
 * Declares one field-injection entry point per chat UI type: the chat room view and activity, the
 * mini chat, the send view, the content container and four cell kinds. It also declares
 * injectNone, which takes no target. DaggerChatSdkComponent implements it, so each method's effect
 * is the set of assignments made there.
 */
package com.dalveren.chat.sdk.di;

import com.dalveren.chat.sdk.ui.chatroom.BaseBizChatActivity;
import com.dalveren.chat.sdk.ui.chatroom.ChatContentContainer;
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatLocalMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.ChatMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.BubbleMessageCell;
import com.dalveren.chat.sdk.ui.chatroom.cell.TextSubItemView;
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniChatView;
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2;

public interface ChatSdkInjector {

    void injectChatRoom(ChatRoomView chatRoomView);

    void injectChatCell(BubbleMessageCell chatCell);

    void injectMiniChat(MiniChatView miniChatView);

    void injectChatSendView(ChatSendView2 chatSendView);

    void injectContentContainer(ChatContentContainer chatContentContainer);

    void injectCellHolder(ChatMessageCell cellHolder);

    void injectChatRoomView(BaseBizChatActivity baseChatActivity);

    /**
     * Takes no target. The shown implementation does nothing.
     */
    void injectNone();

    void injectCellUnit(TextSubItemView cell);

    void injectCellEntry(ChatLocalMessageCell cell);

}
