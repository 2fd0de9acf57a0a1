package com.dalveren.chat.sdk.config;

import com.dalveren.chat.sdk.data.mapper.BizChatParser;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.chat.sdk.data.store.ConversationStore;
import com.dalveren.chat.sdk.data.store.GroupStore;
import com.dalveren.chat.sdk.data.store.MessageStore;
import com.dalveren.chat.sdk.domain.interactor.UpdateLastMessageInteractor;

/**
 * The chat SDK's stores held together with the parser and the last-message sync, as one scoped
 * object of the chat component (ChatSwitchProvider case 0 builds it; ChatComponent keeps it in
 * utilsProvider2).
 */
public final class ChatSdkStoreManager {
    public final BizChatBadgeStore badgeStore;
    public final GroupStore participantStore;
    public final ConversationStore conversationStore;
    public final MessageStore messageStore;
    public final BizChatParser parser;
    public final UpdateLastMessageInteractor updateLastMessageInteractor;

    public ChatSdkStoreManager(
        BizChatBadgeStore badgeStore,
        GroupStore participantStore,
        ConversationStore conversationStore,
        MessageStore messageStore,
        BizChatParser parser,
        UpdateLastMessageInteractor updateLastMessageInteractor
    ) {
        this.badgeStore = badgeStore;
        this.participantStore = participantStore;
        this.conversationStore = conversationStore;
        this.messageStore = messageStore;
        this.parser = parser;
        this.updateLastMessageInteractor = updateLastMessageInteractor;
    }
}
